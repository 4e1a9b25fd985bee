package com.ixbezo.utils;

import android.content.Context;
import android.util.Log;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns the SMS service's answers into the map that GetCallBack takes: country and phone when a
 * code was checked and found right, status and des when the service refused.
 */
public class SMSUtils {

    private static final String TAG = "SMSUtils";

    public static EventHandler setEventHandler(Context context, final GetCallBack callBack) {
        return new EventHandler() {
            @Override
            public void afterEvent(int event, int result, Object data) {
                TreeMap<String, String> map = new TreeMap<>();
                if (result == SMSSDK.RESULT_COMPLETE) {
                    // A sent code needs no answer; only a checked one is handed on.
                    if (event != SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                        return;
                    }
                    Map<?, ?> checked = (Map<?, ?>) data;
                    map.put("country", String.valueOf(checked.get("country")));
                    map.put("phone", String.valueOf(checked.get("phone")));
                } else {
                    try {
                        JSONObject error = new JSONObject(((Throwable) data).getMessage());
                        map.put("status", error.optString("status"));
                        map.put("des", error.optString("detail"));
                    } catch (JSONException e) {
                        Log.i(TAG, "unreadable error", e);
                        return;
                    }
                }
                callBack.getMap(map);
            }
        };
    }
}
