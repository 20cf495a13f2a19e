/*
 * Builds the three weather service request URLs from a location and a date string. Each method
 * returns an empty string when either argument is null or empty. WeatherManager's fetch methods
 * skip the request for an empty URL, so a missing argument means no network call and no listener
 * callback.
 */
package com.cyratra.music.weather.data;

import android.text.TextUtils;

public class Constants {

    //获取天气预报的接口
    public static String getWeatherUrl(String area, String current_time){
        if (!TextUtils.isEmpty(area) && !TextUtils.isEmpty(current_time)){
            return "http://api.weatherhub.example/weather/forecast?" + "location=" + area + "&date=" + current_time;
        }else {
            return "";
        }
    }

    //获取当前空气质量的接口
    public static String getAirQualityUrl(String area, String current_time){
        if (!TextUtils.isEmpty(area) && !TextUtils.isEmpty(current_time)){
            return "http://api.weatherhub.example/air/now/?" + "location=" + area + "&date=" + current_time;
        }else {
            return "";
        }
    }

    //获取当前天气的接口
    public static String getCurrentWeatherUrl(String area, String current_time){
        if (!TextUtils.isEmpty(area) && !TextUtils.isEmpty(current_time)){
            return "http://api.weatherhub.example/cloud/weather/now/?" + "&location=" + area + "&date=" + current_time;
        }else {
            return "";
        }
    }
}
