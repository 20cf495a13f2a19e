/*
 * Callbacks WeatherManager fires after a current-weather request; the success list holds only the
 * latest result.
 */
package com.cyratra.music.weather.Interface;

import com.cyratra.music.weather.bean.CurrentWeatherBean;

import java.util.List;

public interface CurrentWeatherDataListener {

    void onCurrentWeatherDataRequestSuccess(List<CurrentWeatherBean> currentWeatherList);

    void onCurrentWeatherDataRequestFailure();
}
