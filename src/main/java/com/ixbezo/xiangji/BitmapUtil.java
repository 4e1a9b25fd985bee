/*
 * Decodes the image behind a content or file uri into a Bitmap through the content resolver.
 */
package com.ixbezo.xiangji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtil {

    private static final String TAG = "BitmapUtil";

    /**
     * The image behind the uri, or null when it can't be read.
     */
    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                // decodeStream gives null for data it can't decode, so null covers a non-image as
                // well as a read failure, and the stream is closed in either case.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "can't read " + uri, e);
            return null;
        }
    }
}
