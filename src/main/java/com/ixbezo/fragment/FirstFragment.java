package com.ixbezo.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixbezo.R;
import com.ixbezo.activity.MainActivity;

/**
 * The home tab: entries to the medicine alarms, the assistant and the introduction.
 */
public class FirstFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_first, container, false);
        view.findViewById(R.id.first_alarm).setOnClickListener(this);
        view.findViewById(R.id.zhushou).setOnClickListener(this);
        view.findViewById(R.id.jieshao).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // The alarm entry opens the alarm tab, as its tab button does.
        ((MainActivity) getActivity()).setFragmentJump(v.getId() == R.id.first_alarm ? R.id.main_alarm : v.getId());
    }
}
