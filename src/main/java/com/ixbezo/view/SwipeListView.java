package com.ixbezo.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListView;

/**
 * A list whose rows each hold a right-hand pane as their last child, laid out past the row's right
 * edge: swiping a row to the left shows its pane, swiping it back or touching another row hides
 * it. One row shows its pane at a time.
 */
public class SwipeListView extends ListView {

    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean swiping;
    private View touchedView;
    private View currentItemView;
    private boolean shown;

    public SwipeListView(Context context) {
        this(context, null);
    }

    public SwipeListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                int position = pointToPosition((int) downX, (int) downY);
                touchedView = position == INVALID_POSITION ? null : getChildAt(position - getFirstVisiblePosition());
                if (shown && currentItemView != touchedView) {
                    hiddenRight(currentItemView, true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!swiping && touchedView != null && Math.abs(dx) > touchSlop
                        && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // The row's own views lose the touch to the swipe.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    int start = shown && touchedView == currentItemView ? rightWidth(touchedView) : 0;
                    touchedView.scrollTo(Math.max(0, Math.min(rightWidth(touchedView), start - (int) dx)), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    if (touchedView.getScrollX() > rightWidth(touchedView) / 2) {
                        showRight(touchedView);
                    } else {
                        hiddenRight(touchedView, true);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Whether a row shows its right pane.
     */
    public boolean isShowns() {
        return shown;
    }

    /**
     * The row that shows its right pane.
     */
    public View getCurrentItemView() {
        return currentItemView;
    }

    /**
     * Slides the row's pane back out of sight; every caller asks for the animation.
     */
    public void hiddenRight(View view, boolean animate) {
        if (view == null) {
            return;
        }
        scroll(view, 0);
        if (view == currentItemView) {
            currentItemView = null;
            shown = false;
        }
    }

    private void showRight(View view) {
        scroll(view, rightWidth(view));
        currentItemView = view;
        shown = true;
    }

    private void scroll(View view, int x) {
        ObjectAnimator.ofInt(view, "scrollX", x).setDuration(200).start();
    }

    private int rightWidth(View row) {
        if (!(row instanceof ViewGroup) || ((ViewGroup) row).getChildCount() == 0) {
            return 0;
        }
        ViewGroup group = (ViewGroup) row;
        return group.getChildAt(group.getChildCount() - 1).getWidth();
    }
}
