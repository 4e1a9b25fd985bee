/*
 * Shows a tab's type names in tab_item rows, colouring the row at selectedPosition with appColor
 * and every other row with textColor. setSelectedPosition and setList both redraw through
 * notifyDataSetChanged, and the list is held by reference.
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
 * The record types of a tab; the selected one is shown in the app's colour.
 */
public class tabAdapter extends BaseAdapter {

    private List<String> list;
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Starts at 0, so the first type is highlighted before anything is chosen; a value outside the
     * list highlights no row.
     */
    private int selectedPosition;

    public tabAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Shows another tab's types, its first one selected.
     */
    public void setList(List<String> list) {
        this.list = list;
        selectedPosition = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tab_item, parent, false);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.tab_tv);
        tv.setText(list.get(position));
        // The colour is set on every bind, because a recycled row may still carry the colour of
        // the row it showed before.
        tv.setTextColor(context.getResources().getColor(position == selectedPosition ? R.color.appColor : R.color.textColor));
        return convertView;
    }
}
