/*
 * Callbacks for forecast requests; on success WeatherManager passes every forecast accumulated
 * since the last release_list.
 */
package com.cyratra.music.weather.Interface;

import com.cyratra.music.weather.bean.WeatherBean;

import java.util.List;

public interface WeatherDataListener {
    void onWeatherDataRequestSuccess(List<WeatherBean> weatherList);

    void onWeatherDataRequestFailure();

    void updateView(String msg);
}
