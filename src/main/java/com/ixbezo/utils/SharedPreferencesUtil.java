package com.ixbezo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Replies of the server kept for offline use, each under the key its request was made with.
 */
public class SharedPreferencesUtil {

    private static final String CONFIG = "config";

    public static void saveData(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).commit();
    }

    public static String getData(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
    }
}
