/*
 * Builds OkHttp requests for the server and runs them through OkHttpUtils. getRequest, postRequest
 * and fileMultipartRequest wrap their callback in cached, which stores the raw reply text with
 * SharedPreferencesUtil before passing it on. downLoadFile hands its FileCallBack straight through
 * and stores nothing. GET replies are keyed by cacheKey, so one url with the same params maps to
 * one entry. Post and multipart replies share one entry per url, and each new reply overwrites the
 * last.
 */
package com.ixbezo.utils;

import com.ixbezo.MyApplication;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Requests to the server. Every reply reaches its callback on the main thread and is kept with
 * SharedPreferencesUtil: under url + "?" + k=v&amp;... (keys in TreeMap order) for a GET, under the
 * url alone for a post, whose fields (passwords among them) stay out of the stored keys.
 */
public class OKHttpManager {

    public static void getRequest(TreeMap<String, String> params, String url, StringCallback callback) {
        // HttpUrl.Builder encodes each key and value, and the TreeMap gives them in sorted key
        // order.
        HttpUrl.Builder builder = HttpUrl.parse(url).newBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(builder.build()).get().build();
        OkHttpUtils.getInstance().execute(request, cached(cacheKey(url, params), callback));
    }

    public static void postRequest(TreeMap<String, String> params, String url, StringCallback callback) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Entries with a null value are left out of the form body.
            if (entry.getValue() != null) {
                body.add(entry.getKey(), entry.getValue());
            }
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        OkHttpUtils.getInstance().execute(request, cached(url, callback));
    }

    /**
     * A multipart post: the fields, then one file part for each one-entry map of files (form field
     * name to file path).
     */
    public static void fileMultipartRequest(List<TreeMap<String, String>> files,
                                            TreeMap<String, String> params, String url,
                                            StringCallback callback) {
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (entry.getValue() != null) {
                body.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        // Each map may hold several entries, and every entry becomes its own file part under its
        // key.
        for (TreeMap<String, String> map : files) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                // The file is read when the body is written, not here, so it must still exist when
                // the request runs.
                File file = new File(entry.getValue());
                // The type is guessed from the file name, such as image/jpeg for a.jpg; an unknown
                // extension falls back to application/octet-stream.
                String type = URLConnection.guessContentTypeFromName(file.getName());
                body.addFormDataPart(entry.getKey(), file.getName(),
                        RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
            }
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        OkHttpUtils.getInstance().execute(request, cached(url, callback));
    }

    public static void downLoadFile(String url, FileCallBack callback) {
        Request request = new Request.Builder().url(url).get().build();
        OkHttpUtils.getInstance().execute(request, callback);
    }

    private static String cacheKey(String url, TreeMap<String, String> params) {
        StringBuilder key = new StringBuilder(url).append('?');
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Puts & before every pair but the first, which directly follows the question mark.
            if (key.charAt(key.length() - 1) != '?') {
                key.append('&');
            }
            key.append(entry.getKey()).append('=').append(entry.getValue());
        }
        return key.toString();
    }

    /**
     * Passes everything on to the callback, keeping the reply under the key first.
     */
    private static StringCallback cached(final String key, final StringCallback callback) {
        return new StringCallback() {
            @Override
            public String parseNetworkResponse(Response response) throws Exception {
                // The wrapped callback parses the body, so its own parseNetworkResponse decides
                // the stored text, and the text is saved before onResponse gets the same string.
                String reply = callback.parseNetworkResponse(response);
                SharedPreferencesUtil.saveData(MyApplication.getContext(), key, reply);
                return reply;
            }

            @Override
            public void onError(Call call, Exception e) {
                // This and the remaining methods forward unchanged, so a failed request stores
                // nothing.
                callback.onError(call, e);
            }

            @Override
            public void onResponse(String response) {
                callback.onResponse(response);
            }

            @Override
            public void inProgress(float progress) {
                callback.inProgress(progress);
            }
        };
    }
}
