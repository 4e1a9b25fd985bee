package com.ixbezo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.galvaren.core.alarm.AlarmUtils;
import com.ixbezo.bean.Constance;

public class MyUtils {

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * A mainland mobile number: 11 digits, starting with 13 to 19.
     */
    public static boolean isPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public static boolean isNetWork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The address of a file stored on the server, from its server path.
     */
    public static String getImageUrl(String path) {
        return Constance.ip + (path.startsWith("/") ? path.substring(1) : path);
    }

    /**
     * The title of a ringtone or sound file: its media title, else the last part of its uri.
     */
    public static String uriToName(Context context, Uri uri) {
        String title = "content".equals(uri.getScheme()) ? GetUri.getColumn(context, uri, MediaStore.MediaColumns.TITLE) : null;
        return TextUtils.isEmpty(title) ? uri.getLastPathSegment() : title;
    }

    /**
     * The next moment at the time "HH:mm" from now on: today if it is still to come, else tomorrow.
     */
    public static long convertTime(long now, String time) {
        return AlarmUtils.getNextTime(time, null, now);
    }
}
