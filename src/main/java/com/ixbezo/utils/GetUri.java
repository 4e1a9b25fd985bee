package com.ixbezo.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The file path behind a uri: a file uri's own path, or the data column of a content uri.
 */
public class GetUri {

    public static String getPath(Context context, Uri uri) {
        if ("content".equals(uri.getScheme())) {
            return getColumn(context, uri, MediaStore.MediaColumns.DATA);
        }
        return uri.getPath();
    }

    /**
     * One column of a content uri's row, or null when there is no row.
     */
    public static String getColumn(Context context, Uri uri, String column) {
        Cursor cursor = context.getContentResolver().query(uri, new String[]{column}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
