/*
 * Stand-in for the photo picker library's PickConfig (com.wq.photo), which no registry serves. Its
 * builder opens PhotoPickActivity, which answers request 10607 with the chosen paths in "data".
 */
package com.wq.photo.widget;

import android.app.Activity;
import android.content.Intent;

import com.wq.photo.PhotoPickActivity;
import com.yalantis.ucrop.UCrop;

public class PickConfig {

    public static final int PICK_REQUEST_CODE = 10607;
    public static final int MODE_MULTIP_PICK = 2;
    public static final String EXTRA_MAX_SIZE = "maxPickSize";
    public static final String EXTRA_COLOR = "actionBarcolor";

    public static class Builder {

        private final Activity activity;
        private int maxPickSize = 9;
        private int actionBarcolor;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder maxPickSize(int maxPickSize) {
            this.maxPickSize = maxPickSize;
            return this;
        }

        /**
         * The stand-in offers no camera item.
         */
        public Builder isneedcamera(boolean needCamera) {
            return this;
        }

        /**
         * The stand-in shows one column.
         */
        public Builder spanCount(int spanCount) {
            return this;
        }

        public Builder actionBarcolor(int color) {
            this.actionBarcolor = color;
            return this;
        }

        public Builder statusBarcolor(int color) {
            return this;
        }

        /**
         * The stand-in never crops.
         */
        public Builder isneedcrop(boolean needCrop) {
            return this;
        }

        public Builder setUropOptions(UCrop.Options options) {
            return this;
        }

        public Builder isSqureCrop(boolean squareCrop) {
            return this;
        }

        /**
         * The stand-in always lets up to maxPickSize images be picked.
         */
        public Builder pickMode(int pickMode) {
            return this;
        }

        public void build() {
            Intent intent = new Intent(activity, PhotoPickActivity.class);
            intent.putExtra(EXTRA_MAX_SIZE, maxPickSize);
            intent.putExtra(EXTRA_COLOR, actionBarcolor);
            activity.startActivityForResult(intent, PICK_REQUEST_CODE);
        }
    }
}
