/*
 * Draws a looping wheel of five text rows that the user turns by dragging. selected is the index
 * shown in the middle row, and offset is the pixel shift of the drag in progress. onTouchEvent
 * moves whole items into selected and keeps the remainder in offset, and onDraw paints the rows
 * around selected, shifted by offset. Letting go snaps offset back to zero and reports the middle
 * text.
 */
package com.ixbezo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ixbezo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of texts: dragging it up or down turns it an item for each item height, and letting go
 * selects the item in the middle.
 */
public class PickerView extends View {

    private static final int SHOWN_ITEMS = 5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The row pitch is 40dp, for example 80px at density 2, which makes the default view height
     * five rows, or 400px.
     */
    private final float itemHeight;
    private final float textSize;
    private List<String> data = new ArrayList<>();
    private int selected;
    private float offset;
    private float lastY;
    private onSelectListener listener;

    public interface onSelectListener {
        void onSelect(String text);
    }

    public PickerView(Context context) {
        this(context, null);
    }

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        itemHeight = 40 * density;
        textSize = 22 * density;
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> data) {
        this.data = data;
        // The wheel starts in the middle of the list, for example index 12 of 24; offset is left
        // as it was.
        selected = data.size() / 2;
        invalidate();
    }

    public void setSelected(String text) {
        int index = data.indexOf(text);
        if (index >= 0) {
            selected = index;
            offset = 0;
            invalidate();
        }
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize((int) (itemHeight * SHOWN_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Each half item dragged turns the wheel one item and wraps at the ends: with 80px
                // items, selected 0 of 24 and a 50px drag down, selected becomes 23 and offset
                // -30.
                while (offset > itemHeight / 2) {
                    selected = (selected - 1 + data.size()) % data.size();
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2) {
                    selected = (selected + 1) % data.size();
                    offset += itemHeight;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                // Reported on every release or cancel, even when the drag did not change selected.
                if (listener != null) {
                    listener.onSelect(data.get(selected));
                }
                break;
        }
        // Claiming the down event keeps the move and up events coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) {
            return;
        }
        float centerY = getHeight() / 2f;
        for (int i = -SHOWN_ITEMS / 2; i <= SHOWN_ITEMS / 2; i++) {
            // The double modulo keeps negative indexes in range: with selected 0, row -2 and 24
            // items it gives (-2 + 24) % 24 = 22.
            String text = data.get(((selected + i) % data.size() + data.size()) % data.size());
            float y = centerY + i * itemHeight + offset;
            // Nearness falls from 1 at the middle to 0 at 2.5 rows away; a row two items out at
            // rest gets 0.2, so its text is 0.68 of full size.
            float nearness = 1 - Math.min(1, Math.abs(y - centerY) / (itemHeight * SHOWN_ITEMS / 2));
            paint.setTextSize(textSize * (0.6f + 0.4f * nearness));
            paint.setColor(getResources().getColor(i == 0 ? R.color.appColor : R.color.hui));
            Paint.FontMetrics metrics = paint.getFontMetrics();
            // Ascent is negative, so subtracting half of ascent plus descent centres the text
            // vertically on y.
            canvas.drawText(text, getWidth() / 2f, y - (metrics.ascent + metrics.descent) / 2, paint);
        }
    }
}
