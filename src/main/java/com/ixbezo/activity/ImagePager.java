/*
 * Shows a list of image paths in a ViewPager with a page counter and, when the caller allows it,
 * lets the user delete images. initView reads paths, position and isDelete from the intent extras,
 * gives the list to ImagePagerAdapter and opens at that position. index follows the current page
 * through onPageSelected, and delete removes the entry at index. Both back and deleting the last
 * image return the remaining list to the caller as the paths extra with RESULT_OK.
 */
package com.ixbezo.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.ixbezo.R;
import com.ixbezo.adapter.ImagePagerAdapter;
import com.ixbezo.utils.MyUtils;

import java.util.ArrayList;

/**
 * 图片展示
 */
public class ImagePager extends AppCompatActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private LinearLayout view;
    /**
     * This is the list given to the adapter; delete removes entries from it before calling
     * notifyDataSetChanged.
     */
    private ArrayList<String> paths;
    private int position;
    /**
     * The page currently shown; it starts at position and is updated in onPageSelected.
     */
    private int index = 0;
    private String TAG = "ImagePager";
    private ImagePagerAdapter adapter;

    @Bind(R.id.pager_back)
    ImageView pagerBack;
    @Bind(R.id.viewPager)
    ViewPager viewPager;
    @Bind(R.id.pager_delete)
    ImageView pagerDelete;
    @Bind(R.id.pager_show_num)
    TextView pagerShowNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        view = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_image_pager, null);
        setTheme();
        setContentView(view);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        pagerBack.setOnClickListener(this);
        pagerDelete.setOnClickListener(this);

        Bundle bundle = getIntent().getExtras();
        // The extras and paths must be present, because size() is called on the list below.
        paths = bundle.getStringArrayList("paths");
        boolean isDelete = bundle.getBoolean("isDelete", false);
        // getInt falls back to 0 when no position was passed.
        position = bundle.getInt("position");
        adapter = new ImagePagerAdapter(paths, ImagePager.this);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(position);
        viewPager.addOnPageChangeListener(this);

        // The counter is 1-based: opening at position 2 of 5 paths shows 3/5.
        pagerShowNum.setText((position + 1) + "/" + paths.size());

        index = position;

        if (!isDelete) {
            // The delete button is hidden unless the caller passes isDelete as true.
            pagerDelete.setVisibility(View.GONE);
        }
        Log.i(TAG, paths.toString());
    }

    //系统状态栏和appbar的设置
    private void setTheme() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //透明状态栏
            setTranslucentStatus(true);
            FrameLayout layout = new FrameLayout(this);
            layout.setBackgroundColor(getResources().getColor(R.color.appColor));
            // The strip height is MyUtils.getDensity times 20, truncated to an int.
            int height = (int) (MyUtils.getDensity(this) * 10 * 2);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            layout.setLayoutParams(params);
            //状态栏颜色
            view.addView(layout, 0);
        }
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.appColor);
    }

    //透明状态栏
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
        Intent intent;
        switch (v.getId()) {
            case R.id.pager_back:
                //返回剩余的图片路径
                intent = this.getIntent().putStringArrayListExtra("paths", paths);
                this.setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.pager_delete:
                // Removing the only image empties the list and closes the screen at once, so the
                // pager is never left empty.
                if (paths.size() == 1) {
                    paths.clear();
                    intent = this.getIntent().putStringArrayListExtra("paths", paths);
                    this.setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // index is an int, so this removes by position rather than by value; deleting
                    // page 3 of 5 leaves index 2, and the counter shows 3/4.
                    paths.remove(index);
                    //刷新这个页面
                    adapter.notifyDataSetChanged();
                    // The pager calls onPageSelected only when its current page moves, so the
                    // counter is set again for the new total.
                    pagerShowNum.setText((index + 1) + "/" + paths.size());
                }
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        Log.i(TAG, "==onPageScrolled==" + position);

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps the counter and index in step with the page the user moved to.
        pagerShowNum.setText((position + 1) + "/" + paths.size());
        index = position;
        Log.i(TAG, "==onPageSelected==" + position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Log.i(TAG, "==onPageScrollStateChanged==" + position);

    }
}
