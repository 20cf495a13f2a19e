/*
 * Gson shape of a current-weather response: lives, each with its city, condition and temperature.
 * YZWeatherBean carries the same shape under its "t" key.
 */
package com.cyratra.music.weather.bean;

import java.util.List;

public class CurrentWeatherBean {

    private List<LivesBean> lives;

    public List<LivesBean> getLives() {
        return lives;
    }

    public static class LivesBean {
        private String city;         //城市
        private String weather;      //天气状况
        private String temperature;  //温度

        public String getCity() {
            return city;
        }

        public String getWeather() {
            return weather;
        }

        public String getTemperature() {
            return temperature;
        }
    }
}
