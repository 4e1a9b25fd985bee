/*
 * Mutable set of options for cropping and optionally compressing an image. The constructor fills
 * it with defaults, and callers then change its public fields. The constructor also gets an output
 * URI from CropHelper, and refreshUri gets a new one.
 */
package com.ixbezo.xiangji;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

public class CropParams {

    public static final String CROP_TYPE = "image/*";
    public static final int DEFAULT_OUTPUT = 300;
    public static final int DEFAULT_COMPRESS_QUALITY = 90;
    public static final int DEFAULT_COMPRESS_WIDTH = 640;
    public static final int DEFAULT_COMPRESS_HEIGHT = 854;
    public static final int DEFAULT_ASPECT = 1;
    /**
     * CompressFormat doesn't override toString, so this is the enum name "JPEG".
     */
    public static final String OUTPUT_FORMAT = Bitmap.CompressFormat.JPEG.toString();
    public Uri uri; //图片一般跟URI绑定在一起，这里不例外
    public String type;
    public boolean enable;
    public boolean returnData;
    public String outputFormat;
    public boolean noFaceDetection;
    public boolean rotateToCorrectDirection;
    public boolean compress;
    public int compressQuality;
    public int compressWidth;
    public int compressHeight;
    public boolean scale;
    public boolean scaleUpIfNeeded;
    public String crop;
    public Context context;
    public int aspectX;
    public int aspectY;
    public int outputX;
    public int outputY;

    public CropParams(Context context) {
        this.context = context;
        type = CROP_TYPE;
        outputFormat = OUTPUT_FORMAT;
        // crop is kept as the string "true", unlike the boolean flags around it.
        crop = "true";
        scale = true;
        returnData = false;
        noFaceDetection = true;
        scaleUpIfNeeded = true;
        enable = true;
        rotateToCorrectDirection = false;
        compress = false;
        compressQuality = DEFAULT_COMPRESS_QUALITY;
        compressWidth = DEFAULT_COMPRESS_WIDTH;
        compressHeight = DEFAULT_COMPRESS_HEIGHT;
        // A 1:1 aspect with a 300 by 300 output gives a square crop. Compression is off by
        // default; when turned on, it uses quality 90 within 640 by 854.
        aspectX = DEFAULT_ASPECT;
        aspectY = DEFAULT_ASPECT;
        outputX = DEFAULT_OUTPUT;
        outputY = DEFAULT_OUTPUT;
        refreshUri();
    }

    public void refreshUri() {
        uri = CropHelper.generateUri();
    }
}
