/*
 * Callbacks WeatherManager fires after an air-quality request: the accumulated result list, a
 * failure, or a display message.
 */
package com.cyratra.music.weather.Interface;

import com.cyratra.music.weather.bean.AirQualityBean;

import java.util.List;

public interface AirQualityDataListener {

    void onAirQualityDataRequestSuccess(List<AirQualityBean> airQualityList);

    void onAirQualityDataRequestFailure();

    void updateView(String msg);
}
