/*
 * Shows a static page whose only action is to close. Before the layout is set, it inflates the
 * layout itself as a LinearLayout. On API 19 and later it makes the status bar translucent and
 * inserts a colored strip as the first child, so content starts below the bar. The tint manager
 * then colors the status bar on every version.
 */
package com.ixbezo.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.ixbezo.R;
import com.ixbezo.utils.MyUtils;

public class WorkBook extends AppCompatActivity implements View.OnClickListener {


    private LinearLayout view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflating by hand gives setTheme a LinearLayout to prepend the strip to before it
        // becomes the content view.
        view = (LinearLayout) getLayoutInflater().inflate(
                R.layout.activity_work_book, null);
        setTheme();
        setContentView(view);
        ButterKnife.bind(this);

    }

    /**
     * 设置状态栏颜色
     */
    private void setTheme() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            FrameLayout frameLayout = new FrameLayout(this);
            frameLayout.setBackgroundColor(getResources().getColor(R.color.appColor));
            // Height is density × 20, so 20 dp in pixels: at density 3 this is 60 px.
            int height = (int) (MyUtils.getDensity(this) * 10 * 2);
            FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, height);
            frameLayout.setLayoutParams(frameParams);
            // Index 0 puts the strip above all existing children, filling the area under the
            // translucent status bar.
            view.addView(frameLayout, 0);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.appColor);//通知栏所需颜色
    }

    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    @Override
    public void onClick(View v) {
        // Any click that reaches this listener closes the page.
        finish();
    }
}
