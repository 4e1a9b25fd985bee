/*
 * Shows the stored user's name or a login prompt, and its entries open the login, profile,
 * feedback or guide screens.
 */
package com.ixbezo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixbezo.R;
import com.ixbezo.activity.LoginActivity;
import com.ixbezo.activity.OpinionActivity;
import com.ixbezo.activity.PersonActivity;
import com.ixbezo.activity.WorkBook;
import com.ixbezo.utils.UserShared;

/**
 * The personal tab: the stored user's name (or the way to log in), the profiles, feedback and the
 * user guide.
 */
public class PersonalFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView and refreshed on every resume.
     */
    private TextView personalName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal, container, false);
        personalName = (TextView) view.findViewById(R.id.personal_name);
        personalName.setOnClickListener(this);
        view.findViewById(R.id.personal_dangan).setOnClickListener(this);
        view.findViewById(R.id.personal_opinion).setOnClickListener(this);
        view.findViewById(R.id.personal_workbook).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The name is read on each resume rather than once, so a name stored while LoginActivity
        // was on top appears on return.
        String userName = UserShared.getUser(getActivity()).getUserName();
        // An empty or null name means no user is stored, and the login entry text is shown
        // instead.
        personalName.setText(TextUtils.isEmpty(userName) ? getString(R.string.login_entry) : userName);
    }

    @Override
    public void onClick(View v) {
        Class<?> screen;
        switch (v.getId()) {
            case R.id.personal_name:
                // Once a user is stored, tapping the name does nothing.
                if (!TextUtils.isEmpty(UserShared.getUser(getActivity()).getUserName())) {
                    return;
                }
                screen = LoginActivity.class;
                break;
            case R.id.personal_dangan:
                screen = PersonActivity.class;
                break;
            case R.id.personal_opinion:
                screen = OpinionActivity.class;
                break;
            // Covers the workbook entry and any other view that reaches this listener.
            default:
                screen = WorkBook.class;
                break;
        }
        startActivity(new Intent(getActivity(), screen));
    }
}
