/*
 * Builds one full-size ImageView per path when the pager asks for it, loads the image with
 * Picasso, and uses the view itself as the page's key.
 */
package com.ixbezo.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.ArrayList;

/**
 * One page for each image path: a local file, or an http address.
 */
public class ImagePagerAdapter extends PagerAdapter {

    /**
     * Held by reference; the caller changes this list and then calls notifyDataSetChanged.
     */
    private final ArrayList<String> paths;
    private final Context context;

    public ImagePagerAdapter(ArrayList<String> paths, Context context) {
        this.paths = paths;
        this.context = context;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the view as its key, so an identity check is the whole test.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        String path = paths.get(position);
        imageView.setTag(path);
        // Only these two prefixes load from the network; any other text, e.g. "/sdcard/a.jpg", is
        // read as a local file path.
        RequestCreator request = path.startsWith("http://") || path.startsWith("https://")
                ? Picasso.with(context).load(path) : Picasso.with(context).load(new File(path));
        request.into(imageView);
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    /**
     * Every page is made again after a change, so a deleted image's page goes.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
