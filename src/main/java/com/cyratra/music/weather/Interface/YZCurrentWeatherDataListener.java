/*
 * Receives a parsed YZWeatherBean only when getT().getLives() holds at least one entry.
 */
package com.cyratra.music.weather.Interface;

import com.cyratra.music.weather.bean.YZWeatherBean;

public interface YZCurrentWeatherDataListener {

    void onYZCurrentWeatherDataRequestSuccess(YZWeatherBean yzWeatherBean);

    void onYZCurrentWeatherDataRequestFailure();
}
