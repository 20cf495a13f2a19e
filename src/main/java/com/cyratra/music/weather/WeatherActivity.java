/*
 * Shows weather for one city: the city label, today's condition, a three-panel forecast and air
 * quality. At creation it binds views, registers itself as a listener on the WeatherManager from
 * getInstance, shows the saved city and requests data, then asks the location module for the
 * device's city and requests again if one arrives. Results come back through the listener
 * callbacks, which fill the views. Picking a city in CityChangedActivity also comes back through
 * onActivityResult. City_Name is the shared state: location fixes and picker results both write it
 * and the "current_location" preference before calling updateWeather.
 */
package com.cyratra.music.weather;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.cyratra.music.weather.Interface.AirQualityDataListener;
import com.cyratra.music.weather.Interface.CurrentWeatherDataListener;
import com.cyratra.music.weather.Interface.WeatherDataListener;
import com.cyratra.music.weather.bean.AirQualityBean;
import com.cyratra.music.weather.bean.CurrentWeatherBean;
import com.cyratra.music.weather.bean.WeatherBean;
import com.cyratra.music.weather.data.Constants;
import com.cyratra.music.weather.data.WeatherManager;
import com.cyratra.music.weather.utils.SPUtil;
import com.cyratra.music.weather.utils.TimeUtils;
import com.cyratra.music.weather.utils.WeekUtils;

import java.util.List;

public class WeatherActivity extends AppCompatActivity implements AirQualityDataListener, WeatherDataListener,CurrentWeatherDataListener {

    /**
     * These are package-private, not private, because WeatherActivity_ViewBinding assigns them
     * from the layout during ButterKnife.bind, and they are null until then.
     */
    TextView temperature;
    TextView weather;
    TextView airQuality;
    TextView airQualityNum;
    TextView tvAirQuality;
    RelativeLayout citySwitchover;
    TextView cityTxt;
    private WeatherManager mWeatherManager;
    private String city_Name;
    private String country_Name;
    private String province_Name;
    /**
     * Compared against the status of the first air-quality entry; a match shows "N/A" with index
     * "0" instead of real values.
     */
    private String NOT_API_DATA = "no data for this location";
    private SPUtil util;
    /**
     * The three forecast panels reuse the same child ids, so initWidget looks up their children
     * inside each panel rather than in the whole activity.
     */
    private View firstDayView;
    private View twoDayView;
    private View threeDayView;

    private TextView tv_firday_weather_text;
    private TextView tv_firday_tem;
    private TextView tv_firday_week;
    private TextView tv_twoday_weather_text;
    private TextView tv_twoday_week;
    private TextView tv_twoday_tem;
    private TextView tv_threeday_weather_text;
    private TextView tv_threeday_tem;
    private TextView tv_threeday_week;
    private ImageView im_firday;
    private ImageView im_twoday;
    private ImageView im_threeday;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.weather_forecast_layout2);
        // This must run before initData, because updateWeather writes to cityTxt, which only the
        // binding assigns.
        ButterKnife.bind(this);
        util = SPUtil.getInstance(this);
        initWidget();
        initData();
    }

    private void initWidget() {

        firstDayView = findViewById(R.id.first_day);
        twoDayView = findViewById(R.id.two_day);
        threeDayView = findViewById(R.id.three_day);

        // Lookups are scoped to each panel because all three contain the same ids; a
        // whole-activity findViewById would return the same panel's views every time.
        tv_firday_weather_text = firstDayView.findViewById(R.id.tv_coming_weather_text);
        tv_firday_tem = firstDayView.findViewById(R.id.tv_coming_temperature);
        tv_firday_week = firstDayView.findViewById(R.id.tv_coming_week);
        im_firday = firstDayView.findViewById(R.id.coming_weather_icon);

        tv_twoday_weather_text = twoDayView.findViewById(R.id.tv_coming_weather_text);
        tv_twoday_week = twoDayView.findViewById(R.id.tv_coming_week);
        tv_twoday_tem = twoDayView.findViewById(R.id.tv_coming_temperature);
        im_twoday = twoDayView.findViewById(R.id.coming_weather_icon);

        tv_threeday_weather_text = threeDayView.findViewById(R.id.tv_coming_weather_text);
        tv_threeday_tem = threeDayView.findViewById(R.id.tv_coming_temperature);
        tv_threeday_week = threeDayView.findViewById(R.id.tv_coming_week);
        im_threeday = threeDayView.findViewById(R.id.coming_weather_icon);
    }

    private void initData() {
        // Listeners are registered before any request is sent, so responses to the first
        // updateWeather reach this activity.
        mWeatherManager = WeatherManager.getInstance();
        mWeatherManager.addAirQualityListener(this);
        mWeatherManager.addWeatherListener(this);
        mWeatherManager.addCurrentWeatherListener(this);
        // The saved city is shown straight away; the location request below may replace it once a
        // fix arrives.
        city_Name = util.getCurrentLocation();
        updateWeather();
        getLocation();
    }

    private void getLocation() {
        // The application context from WeatherApp is passed rather than the activity.
        BDLocationModule.getBDLocationModule(WeatherApp.getInstance()).requestLocation(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                //定位成功，获取城市定位信息
                String city = location.getCity();
                // A fix without a city name leaves the saved city and the data already shown
                // untouched.
                if (!TextUtils.isEmpty(city)) {
                    // This is the same preference key that onActivityResult writes for a picked
                    // city.
                    util.put("current_location", city);
                    city_Name = city;
                    updateWeather();
                }
            }
        });
    }

    private void updateWeather() {
        // The label updates even when no request follows.
        cityTxt.setText(city_Name);
        // For the city name "未知" nothing is requested.
        if (city_Name.equals("未知")) {
            return;
        }
        // Each URL combines the city with the current time from TimeUtils.
        String weatherUrl = Constants.getWeatherUrl(city_Name, TimeUtils.getCurrentSystemTimeAndDate());
        String airQualityUrl = Constants.getAirQualityUrl(city_Name, TimeUtils.getCurrentSystemTimeAndDate());
        Log.d("TAG", "updateWeather: []+" + airQualityUrl);
        String currentweatherUrl = Constants.getCurrentWeatherUrl(city_Name, TimeUtils.getCurrentSystemTimeAndDate());
        // This runs before the three new requests go out; each response then arrives separately
        // through its own listener callback.
        mWeatherManager.release_list();
        mWeatherManager.getWeatherData(weatherUrl);
        mWeatherManager.getAirQualityData(airQualityUrl);
        mWeatherManager.getCurrentWeatherData(currentweatherUrl);
    }


    /**
     * Only the first WeatherBean and its first HeWeather6 entry are read, and daily_forecast is
     * indexed directly at 0, 1 and 2, so it must hold at least three entries.
     */
    private void updateWeatherData(List<WeatherBean> weatherBeanList) {
        if (weatherBeanList != null && weatherBeanList.size() > 0) {
            WeatherBean weatherBean = weatherBeanList.get(0);

            String max = weatherBean.getHeWeather6().get(0).getDaily_forecast().get(0).getTmp_max();
            String min = weatherBean.getHeWeather6().get(0).getDaily_forecast().get(0).getTmp_min();
            // Temperatures go through Integer.parseInt, so a value such as "26.5" throws. An empty
            // max or min skips the block for that day; for day 0 this block only sets the
            // condition text.
            if (!TextUtils.isEmpty(max) && !TextUtils.isEmpty(min)) {
                int max_tem = Integer.parseInt(max);
                int min_tem = Integer.parseInt(min);
                String max_date = weatherBean.getHeWeather6().get(0).getDaily_forecast().get(0).getDate();
                String week = WeekUtils.getDateToWeek(max_date);

                String sunset = weatherBean.getHeWeather6().get(0).getDaily_forecast().get(0).getSs();
                // A true result from TimeUtils.timeContrast against that day's sunset picks the
                // night condition text; otherwise the day text is used.
                boolean isnight = TimeUtils.timeContrast(sunset);
                if (isnight) {
                    weather.setText(weatherBean.getHeWeather6().get(0).getDaily_forecast().get(0).getCond_txt_n());
                } else {
                    weather.setText(weatherBean.getHeWeather6().get(0).getDaily_forecast().get(0).getCond_txt_d());
                }
            }

            // Forecast entry 1 fills the first panel.
            String max_1 = weatherBean.getHeWeather6().get(0).getDaily_forecast().get(1).getTmp_max();
            String min_1 = weatherBean.getHeWeather6().get(0).getDaily_forecast().get(1).getTmp_min();
            if (!TextUtils.isEmpty(max_1) && !TextUtils.isEmpty(min_1)) {
                int max_tem_1 = Integer.parseInt(max_1);
                int min_tem_1 = Integer.parseInt(min_1);
                String max_date_1 = weatherBean.getHeWeather6().get(0).getDaily_forecast().get(1).getDate();
                String week_1 = WeekUtils.getDateToWeek(max_date_1);
                tv_firday_week.setText(week_1);
                // The low is shown first: min "18" and max "26" give "18°/26°".
                tv_firday_tem.setText(min_tem_1 + "°/" + max_tem_1+"°");
                String sunset_1 = weatherBean.getHeWeather6().get(0).getDaily_forecast().get(1).getSs();
                boolean isnight_1 = TimeUtils.timeContrast(sunset_1);
                if (isnight_1) {
                    tv_firday_weather_text.setText(weatherBean.getHeWeather6().get(0).getDaily_forecast().get(1).getCond_txt_n());
                } else {
                    tv_firday_weather_text.setText(weatherBean.getHeWeather6().get(0).getDaily_forecast().get(1).getCond_txt_d());
                }

            }
            // Forecast entry 2 fills the second panel.
            String max_2 = weatherBean.getHeWeather6().get(0).getDaily_forecast().get(2).getTmp_max();
            String min_2 = weatherBean.getHeWeather6().get(0).getDaily_forecast().get(2).getTmp_min();
            if (!TextUtils.isEmpty(max_2) && !TextUtils.isEmpty(min_2)) {
                int max_tem_2 = Integer.parseInt(max_2);
                int min_tem_2 = Integer.parseInt(min_2);
                String max_date_2 = weatherBean.getHeWeather6().get(0).getDaily_forecast().get(2).getDate();
                String week_2 = WeekUtils.getDateToWeek(max_date_2);
                tv_twoday_week.setText(week_2);
                tv_twoday_tem.setText(min_tem_2 + "°/" + max_tem_2+"°");
                String sunset_2 = weatherBean.getHeWeather6().get(0).getDaily_forecast().get(2).getSs();
                boolean isnight_2 = TimeUtils.timeContrast(sunset_2);
                if (isnight_2) {
                    tv_twoday_weather_text.setText(weatherBean.getHeWeather6().get(0).getDaily_forecast().get(2).getCond_txt_n());
                } else {
                    tv_twoday_weather_text.setText(weatherBean.getHeWeather6().get(0).getDaily_forecast().get(2).getCond_txt_d());
                }
            }
            // The third panel reads entry 2 again for its temperatures and condition. Its weekday
            // label is derived from entry 2's date through DateToWeek, getNextWeek and the int
            // overload of getDateToWeek, rather than from the date string directly.
            String max_3 = weatherBean.getHeWeather6().get(0).getDaily_forecast().get(2).getTmp_max();
            String min_3 = weatherBean.getHeWeather6().get(0).getDaily_forecast().get(2).getTmp_min();
            if (!TextUtils.isEmpty(max_3) && !TextUtils.isEmpty(min_3)) {
                int max_tem_3 = Integer.parseInt(max_3);
                int min_tem_3 = Integer.parseInt(min_3);
                String max_date_3 = weatherBean.getHeWeather6().get(0).getDaily_forecast().get(2).getDate();
                int weekForDate = WeekUtils.DateToWeek(max_date_3);
                int week_temp = WeekUtils.getNextWeek(weekForDate);
                String week_3 = WeekUtils.getDateToWeek(week_temp);
                tv_threeday_week.setText(week_3);
                tv_threeday_tem.setText(min_tem_3 + "°/" + max_tem_3+"°");
                String sunset_3 = weatherBean.getHeWeather6().get(0).getDaily_forecast().get(2).getSs();
                boolean isnight_3 = TimeUtils.timeContrast(sunset_3);
                if (isnight_3) {
                    tv_threeday_weather_text.setText(weatherBean.getHeWeather6().get(0).getDaily_forecast().get(2).getCond_txt_n());
                } else {
                    tv_threeday_weather_text.setText(weatherBean.getHeWeather6().get(0).getDaily_forecast().get(2).getCond_txt_d());
                }
            }

        }
    }
    private void updateCurrentWeatherData(List<CurrentWeatherBean> currentWeatherList) {
        if(currentWeatherList != null && currentWeatherList.size() > 0) {
            CurrentWeatherBean currentWeatherBean = currentWeatherList.get(0);
            temperature.setText(currentWeatherBean.getLives().get(0).getTemperature() + "\u2103");
        }
    }


    /**
     * The status lookup runs first, so the list, its first bean, that bean's first HeWeather6
     * entry and its status must all be non-null. When air_now_city is absent, the views keep their
     * previous text.
     */
    private void updateCurrentAirQuality(List<AirQualityBean> airQualityBeanList) {
        if (airQualityBeanList != null) {
            if (airQualityBeanList.get(0).getHeWeather6().get(0).getStatus().equals(NOT_API_DATA)) {
                airQuality.setText("N/A");
                airQualityNum.setText("0");
            } else if (airQualityBeanList.get(0) != null && airQualityBeanList.get(0).getHeWeather6() != null
                    && airQualityBeanList.get(0).getHeWeather6().get(0) != null
                    && airQualityBeanList.get(0).getHeWeather6().get(0).getAir_now_city() != null) {
                airQuality.setText(airQualityBeanList.get(0).getHeWeather6().get(0).getAir_now_city().getQlty());
                airQualityNum.setText(airQualityBeanList.get(0).getHeWeather6().get(0).getAir_now_city().getAqi());
            }
        }
    }

    // switch Location
    public void onClick(View view) {
        // Only the city_switchover view is wired to this method, by WeatherActivity_ViewBinding.
        switch (view.getId()) {
            case R.id.city_switchover:
                Intent intent = new Intent();
                intent.setClass(this, CityChangedActivity.class);
                // Request code 0 is the case onActivityResult matches.
                startActivityForResult(intent, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not checked; any result with non-null data replaces the city.
        switch (requestCode) {
            case 0:
                if (data != null) {
                    // getStringExtra returns null for an extra that was not sent.
                    city_Name = data.getStringExtra("city_Name");
                    country_Name = data.getStringExtra("country_Name");
                    province_Name = data.getStringExtra("province_Name");
                    // The city is saved before refreshing, under the same key the location
                    // callback uses.
                    util.put("current_location", city_Name);
                    updateWeather();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Listeners are removed from the manager here so that responses arriving after destruction
        // do not reach this activity's views.
        if (mWeatherManager != null) {
            mWeatherManager.removeAirQualityListener(this);
            mWeatherManager.removeWeatherListener(this);
            mWeatherManager.removeCurrentWeatherListener(this);
        }
    }


    @Override
    public void updateView(String wea) {

    }

    @Override
    public void onAirQualityDataRequestSuccess(List<AirQualityBean> airQualityList) {
        updateCurrentAirQuality(airQualityList);
    }

    @Override
    public void onAirQualityDataRequestFailure() {

    }

    @Override
    public void onWeatherDataRequestSuccess(List<WeatherBean> weatherBeanList) {
        // Forecast responses are passed straight to updateWeatherData, which indexes the first
        // three days.
        updateWeatherData(weatherBeanList);
    }

    @Override
    public void onWeatherDataRequestFailure() {

    }
    @Override
    public void onCurrentWeatherDataRequestSuccess(List<CurrentWeatherBean> currentWeatherBeanList) {
        updateCurrentWeatherData(currentWeatherBeanList);
    }

    @Override
    public void onCurrentWeatherDataRequestFailure() {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
