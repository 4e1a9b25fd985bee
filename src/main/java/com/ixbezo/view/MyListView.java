package com.ixbezo.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A SwipeListView that is as tall as all its rows, for a list inside a row of another list.
 */
public class MyListView extends SwipeListView {

    public MyListView(Context context) {
        super(context);
    }

    public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
