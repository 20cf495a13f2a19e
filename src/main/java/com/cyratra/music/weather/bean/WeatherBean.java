/*
 * Gson shape of a forecast response: HeWeather6 entries, each with its daily_forecast days.
 * WeatherActivity reads the first entry's first three days.
 */
package com.cyratra.music.weather.bean;

import java.util.List;

public class WeatherBean {

    private List<HeWeather6Bean> HeWeather6;

    public List<HeWeather6Bean> getHeWeather6() {
        return HeWeather6;
    }

    public static class HeWeather6Bean {
        private List<DailyForecastBean> daily_forecast;

        public List<DailyForecastBean> getDaily_forecast() {
            return daily_forecast;
        }
    }

    public static class DailyForecastBean {
        private String date;        //预报日期 yyyy-MM-dd
        private String tmp_max;     //最高温度
        private String tmp_min;     //最低温度
        private String ss;          //日落时间 HH:mm
        private String cond_txt_d;  //白天天气状况
        private String cond_txt_n;  //晚间天气状况

        public String getDate() {
            return date;
        }

        public String getTmp_max() {
            return tmp_max;
        }

        public String getTmp_min() {
            return tmp_min;
        }

        public String getSs() {
            return ss;
        }

        public String getCond_txt_d() {
            return cond_txt_d;
        }

        public String getCond_txt_n() {
            return cond_txt_n;
        }
    }
}
