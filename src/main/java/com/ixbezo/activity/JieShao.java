/*
 * Shows a screen from activity_jie_sao that closes when clicked, with the status bar tinted to
 * appColor. onCreate inflates the root LinearLayout before calling setTheme, because setTheme
 * inserts a spacer into that layout. setContentView runs only after the spacer is in place.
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

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.ixbezo.R;
import com.ixbezo.utils.MyUtils;

public class JieShao extends AppCompatActivity implements View.OnClickListener{
    private LinearLayout view;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_jie_sao,null);
        setTheme();
        setContentView(view);
    }
    /**
     * On API 19 and up the status bar becomes translucent. A full-width appColor strip,
     * MyUtils.getDensity times 20 px tall, is then placed at index 0 so it sits under the bar. For
     * example, density 3.0 gives 60 px.
     */
    private void setTheme() {
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
//定义虚拟状态栏
            FrameLayout layout = new FrameLayout(this);
//给定颜色
            layout.setBackgroundColor(getResources().getColor(R.color.appColor));
            int height = (int) (MyUtils.getDensity(this) *10*2);
            layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height));
            view.addView(layout,0);
        }
        // The tint is applied on every API level, but the spacer above is added only where
        // translucency was turned on.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
// enable status bar tint
        tintManager.setStatusBarTintEnabled(true);
// set a custom status bar drawable
        tintManager.setStatusBarTintResource(R.color.appColor);
    }
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win=getWindow();
        WindowManager.LayoutParams winParams=win.getAttributes();
        final int bits=WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags|=bits;
        }
        else {
            winParams.flags&=~bits;
        }
        win.setAttributes(winParams);
    }
    @Override
    public void onClick(View v) {
        finish();
    }
}
