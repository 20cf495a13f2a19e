/*
 * Keeps the app's settings in shared preferences; "current_location" holds the saved city, which
 * reads as "未知" until one is saved.
 */
package com.cyratra.music.weather.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {

    private static SPUtil instance;
    private SharedPreferences sp;

    private SPUtil(Context context) {
        sp = context.getApplicationContext().getSharedPreferences("weather", Context.MODE_PRIVATE);
    }

    public static SPUtil getInstance(Context context) {
        if (instance == null) {
            instance = new SPUtil(context);
        }
        return instance;
    }

    public String getCurrentLocation() {
        return sp.getString("current_location", "未知");
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }
}
