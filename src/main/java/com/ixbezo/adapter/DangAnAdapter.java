/*
 * Lists profile names in rows inflated from list_dangan_item and reuses recycled rows. Each bind
 * sets the title and puts a new click listener on the row's right-side button so that it reports
 * the current position. The caller swaps the data with setList and registers one listener, which
 * gets the button's parent view and the position.
 */
package com.ixbezo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbezo.R;

import java.util.List;

/**
 * The profile names, each row with a delete pane on its right that a SwipeListView reveals. Taps
 * on the pane's button are reported through onRightItemClickListener.
 */
public class DangAnAdapter extends BaseAdapter {

    /**
     * Held by reference; changes made to the list elsewhere show only after notifyDataSetChanged
     * or setList.
     */
    private List<String> titles;
    private final LayoutInflater inflater;
    /**
     * Null until set, and while null the button's clicks do nothing.
     */
    private onRightItemClickListener mListener;

    public DangAnAdapter(List<String> titles, Context context) {
        this.titles = titles;
        inflater = LayoutInflater.from(context);
    }

    public void setList(List<String> titles) {
        this.titles = titles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when an item before them is removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_dangan_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.dangan_title)).setText(titles.get(position));
        // Set again on every bind, because a recycled row would otherwise report the position it
        // was first bound to.
        convertView.findViewById(R.id.item_right_txt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // Like MedicineAdapter: the listener gets the pane, the parent of the button.
                    mListener.onRightItemClick((View) v.getParent(), position);
                }
            }
        });
        return convertView;
    }

    public void setOnRightItemClickListener(onRightItemClickListener listener) {
        mListener = listener;
    }

    public interface onRightItemClickListener {
        void onRightItemClick(View v, int position);
    }
}
