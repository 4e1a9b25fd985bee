/*
 * Takes a picture from the album or camera through an optional uCrop step and an optional JPEG
 * compression. The caller starts the intent from buildGalleryIntent or buildCameraIntent with
 * request 127 or 128 and passes each activity result to handleResult, which reads the CropParams
 * from the handler. afterPick either starts uCrop through the handler, whose result returns to
 * handleResult as REQUEST_CROP, or goes straight to afterCrop. afterCrop reports the picture and,
 * when asked, compresses it into a new file in the crop cache folder, which clearCacheDir empties.
 */
package com.ixbezo.xiangji;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.ixbezo.bean.Constance;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Picks a picture from the album (request 127) or the camera (request 128), crops it with uCrop
 * when CropParams.enable, compresses it when CropParams.compress, and reports to the CropHandler.
 */
public class CropHelper {

    private static final String TAG = "CropHelper";
    public static final int REQUEST_GALLERY = 127;
    public static final int REQUEST_CAMERA = 128;
    public static final int REQUEST_CROP = UCrop.REQUEST_CROP;

    /**
     * A new file in the cache folder, for a crop or compression to write to.
     */
    public static Uri generateUri() {
        File dir = getCacheDir();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        try {
            // createTempFile picks a name not yet in the folder, so each call gives a fresh file;
            // a failure to create it is rethrown unchecked.
            return Uri.fromFile(File.createTempFile("crop_", ".jpg", dir));
        } catch (IOException e) {
            throw new IllegalStateException("can't write to " + dir, e);
        }
    }

    public static Intent buildGalleryIntent(CropParams params) {
        return new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(params.type);
    }

    /**
     * The camera writes its picture to params.uri.
     */
    public static Intent buildCameraIntent(CropParams params) {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, params.uri);
    }

    public static void handleResult(CropHandler handler, int requestCode, int resultCode, Intent data) {
        if (handler == null) {
            return;
        }
        // A cancel is checked first, so it never reaches onFailed; any other code but RESULT_OK is
        // a failure, described by uCrop's error when uCrop sent one.
        if (resultCode == Activity.RESULT_CANCELED) {
            handler.onCancel();
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            handler.onFailed(resultCode == UCrop.RESULT_ERROR && data != null
                    ? String.valueOf(UCrop.getError(data)) : "result " + resultCode);
            return;
        }
        CropParams params = handler.getCropParams();
        switch (requestCode) {
            case REQUEST_GALLERY:
                // The album reply may carry no uri even with RESULT_OK.
                Uri picked = data == null ? null : data.getData();
                if (picked == null) {
                    handler.onFailed("no picture picked");
                } else {
                    afterPick(handler, params, picked);
                }
                break;
            case REQUEST_CAMERA:
                // The camera result has no uri of its own; the picture is at params.uri, where
                // buildCameraIntent told the camera to write it. Request codes other than these
                // three are ignored.
                afterPick(handler, params, params.uri);
                break;
            case REQUEST_CROP:
                afterCrop(handler, params, UCrop.getOutput(data));
                break;
        }
    }

    public static void clearCacheDir() {
        // listFiles gives null when the folder is missing or unreadable, and only files directly
        // in it are deleted.
        File[] files = getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static void afterPick(CropHandler handler, CropParams params, Uri source) {
        if (!params.enable) {
            afterCrop(handler, params, source);
            return;
        }
        UCrop.Options options = new UCrop.Options();
        // valueOf needs an exact CompressFormat name such as JPEG and throws
        // IllegalArgumentException for anything else.
        options.setCompressionFormat(Bitmap.CompressFormat.valueOf(params.outputFormat));
        Intent intent = UCrop.of(source, params.uri)
                .withAspectRatio(params.aspectX, params.aspectY)
                .withMaxResultSize(params.outputX, params.outputY)
                .withOptions(options)
                .getIntent(params.context);
        // The handler starts the crop, so its result comes back to handleResult under
        // REQUEST_CROP.
        handler.handleIntent(intent, REQUEST_CROP);
    }

    private static void afterCrop(CropHandler handler, CropParams params, Uri uri) {
        // Reported even when cropping is off, and in that case it is the picked picture itself.
        handler.onPhotoCropped(uri);
        if (params.compress) {
            Uri compressed = compress(params, uri);
            if (compressed == null) {
                handler.onFailed("can't compress " + uri);
            } else {
                handler.onCompressed(compressed);
            }
        }
    }

    /**
     * Scales the picture down to fit compressWidth x compressHeight and writes it as a JPEG of
     * compressQuality to a new cache file.
     */
    private static Uri compress(CropParams params, Uri uri) {
        Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(params.context, uri);
        if (bitmap == null) {
            return null;
        }
        // The scale never goes above 1: 4000x3000 into 800x600 gives scale 0.2 and an 800x600
        // result, while 400x300 keeps scale 1 and its own size.
        float scale = Math.min(1f, Math.min(params.compressWidth / (float) bitmap.getWidth(),
                params.compressHeight / (float) bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
        }
        Uri out = generateUri();
        try {
            FileOutputStream stream = new FileOutputStream(out.getPath());
            try {
                // Always JPEG, whatever outputFormat the crop step used.
                bitmap.compress(Bitmap.CompressFormat.JPEG, params.compressQuality, stream);
            } finally {
                stream.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "can't write " + out, e);
            return null;
        }
        return out;
    }

    private static File getCacheDir() {
        return new File(Environment.getExternalStorageDirectory(), Constance.fileDir + File.separator + "crop");
    }
}
