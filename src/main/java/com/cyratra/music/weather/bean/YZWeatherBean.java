/*
 * Gson shape of the backend's current-weather response: the lives sit under "t".
 */
package com.cyratra.music.weather.bean;

public class YZWeatherBean {

    private CurrentWeatherBean t;

    public CurrentWeatherBean getT() {
        return t;
    }
}
