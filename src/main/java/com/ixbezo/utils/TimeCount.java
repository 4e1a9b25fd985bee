/*
 * Count-down shown on a TextView, started by the caller with start(). Each tick shows the whole
 * seconds left and keeps the view unclickable. The finish restores the text, clickability, enabled
 * state, background and white text colour.
 */
package com.ixbezo.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.ixbezo.R;

public class TimeCount extends CountDownTimer {

    private TextView view;
    private Context context;

    public TimeCount(long millisInFuture, long countDownInterval, TextView v, Context context) {
        super(millisInFuture, countDownInterval);
        this.context = context;
        this.view = v;
    }

    @Override
    public void onFinish() {
        view.setText("重新验证");
        view.setClickable(true);
        view.setEnabled(true);
        view.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.btn_yuan_lv));
        view.setTextColor(context.getResources().getColor(R.color.white));

    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setClickable(false);
        // Integer division truncates, so 59,999 ms left shows as 59秒.
        view.setText(millisUntilFinished / 1000 + "秒");
    }
}
