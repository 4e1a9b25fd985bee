/*
 * Stand-in for the OkHttpUtils library's callback (com.zhy.http.okhttp), which no registry serves.
 */
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

public abstract class Callback<T> {

    /**
     * Reads the reply; runs on OkHttp's thread.
     */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Call call, Exception e);

    public abstract void onResponse(T response);

    public void inProgress(float progress) {
    }
}
