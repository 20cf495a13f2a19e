/*
 * Callbacks for OkhttpUtil's requests; OkhttpUtil calls them on the main thread.
 */
package com.cyratra.music.weather.utils.OkHttpUtils;

import okhttp3.Call;

public class CallBackUtil {

    /**
     * Receives the response body as text, or the call and the exception when the request fails.
     */
    public abstract static class CallBackString {
        public abstract void onFailure(Call call, Exception e);

        public abstract void onResponse(String response);
    }
}
