/*
 * Stand-in for the OkHttpUtils library (com.zhy.http.okhttp), which no registry serves: one shared
 * okhttp3 client with a cookie store, and each reply handed to its callback on the main thread.
 */
package com.zhy.http.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkHttpUtils {

    private static OkHttpUtils instance;

    private final CookieStore cookieStore = new CookieStore();
    private final OkHttpClient client = new OkHttpClient.Builder().cookieJar(cookieStore).build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static synchronized OkHttpUtils getInstance() {
        if (instance == null) {
            instance = new OkHttpUtils();
        }
        return instance;
    }

    public CookieStore getCookieStore() {
        return cookieStore;
    }

    /**
     * Sends the request; the callback reads the reply on OkHttp's thread, then gets its result or
     * error on the main thread.
     */
    public <T> void execute(Request request, final Callback<T> callback) {
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(call, e, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    final T result = callback.parseNetworkResponse(response);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(result);
                        }
                    });
                } catch (Exception e) {
                    sendError(call, e, callback);
                } finally {
                    response.close();
                }
            }
        });
    }

    /**
     * Runs the task on the main thread.
     */
    public void post(Runnable task) {
        mainHandler.post(task);
    }

    private void sendError(final Call call, final Exception e, final Callback<?> callback) {
        post(new Runnable() {
            @Override
            public void run() {
                callback.onError(call, e);
            }
        });
    }

    /**
     * The cookies the server set, kept in memory and sent back with every request.
     */
    public static class CookieStore implements CookieJar {

        private final List<Cookie> cookies = new ArrayList<>();

        @Override
        public synchronized void saveFromResponse(HttpUrl url, List<Cookie> list) {
            cookies.addAll(list);
        }

        @Override
        public synchronized List<Cookie> loadForRequest(HttpUrl url) {
            return new ArrayList<>(cookies);
        }

        public synchronized boolean removeAll() {
            boolean had = !cookies.isEmpty();
            cookies.clear();
            return had;
        }
    }
}
