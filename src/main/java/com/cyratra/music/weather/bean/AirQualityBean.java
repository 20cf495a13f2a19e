/*
 * Gson shape of an air-quality response: HeWeather6 entries with a status and, when the location
 * has data, air_now_city with its quality text and index.
 */
package com.cyratra.music.weather.bean;

import java.util.List;

public class AirQualityBean {

    private List<HeWeather6Bean> HeWeather6;

    public List<HeWeather6Bean> getHeWeather6() {
        return HeWeather6;
    }

    public static class HeWeather6Bean {
        private String status;
        private AirNowCityBean air_now_city;

        public String getStatus() {
            return status;
        }

        public AirNowCityBean getAir_now_city() {
            return air_now_city;
        }
    }

    public static class AirNowCityBean {
        private String qlty;  //空气质量
        private String aqi;   //空气质量指数

        public String getQlty() {
            return qlty;
        }

        public String getAqi() {
            return aqi;
        }
    }
}
