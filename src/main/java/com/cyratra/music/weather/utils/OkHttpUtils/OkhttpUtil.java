/*
 * Sends asynchronous GET requests through one shared OkHttpClient and hands the outcome to the
 * callback on the main thread, since the callbacks fill views.
 */
package com.cyratra.music.weather.utils.OkHttpUtils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkhttpUtil {

    /**
     * Built on the first request and shared by every later one; setting it to null makes the next
     * request build a new client.
     */
    private static OkHttpClient client;
    /**
     * OkHttp calls back on its own worker threads, so results are posted onto the main looper
     * before the caller sees them.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void okHttpGet(String url, final CallBackUtil.CallBackString callBack) {
        if (client == null) {
            client = new OkHttpClient();
        }
        // enqueue returns at once; the outcome arrives later through the anonymous Callback.
        client.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onFailure(call, e);
                    }
                });
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    // The body is read on the worker thread, since reading it may block, and only
                    // the finished text is posted.
                    final String body = response.body().string();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onResponse(body);
                        }
                    });
                } catch (IOException e) {
                    // A read error takes the same path as a network error, reaching the caller's
                    // onFailure on the main thread.
                    onFailure(call, e);
                }
            }
        });
    }
}
