/*
 * Callbacks for a photo crop flow: cropped and compressed results, cancel, failure, intent
 * handling and the parameters used.
 */
package com.ixbezo.xiangji;

import android.content.Intent;
import android.net.Uri;

public interface CropHandler {

    void onPhotoCropped(Uri uri);

    void onCompressed(Uri uri);

    void onCancel();

    void onFailed(String message);

    void handleIntent(Intent intent, int requestCode);

    CropParams getCropParams();
}
