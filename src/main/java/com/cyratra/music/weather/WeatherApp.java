/*
 * Stores itself as a static Context at startup, calls DateBaseUtils.copyDB for "CityDateBase.db",
 * then starts WeatherAutoUpdateService; getInstance returns null until onCreate has run.
 */
package com.cyratra.music.weather;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.cyratra.music.weather.db.DateBaseUtils;

public class WeatherApp extends Application {
    private static Context instance;
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        DateBaseUtils.copyDB("CityDateBase.db");
        Intent intent = new Intent(this, WeatherAutoUpdateService.class);
        startService(intent);
    }

    public static Context getInstance() {
        return instance;
    }

}
