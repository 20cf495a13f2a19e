/*
 * Full-screen weather screen used as a screen saver. onCreate binds the views and sets the clock
 * formats. onResume hides the bottom system bar, registers this activity with WeatherManager and
 * asks for current weather. The listener callbacks then fill the temperature, condition text, icon
 * and background. Results come either as a list of CurrentWeatherBean or as a YZWeatherBean, and
 * each path reads the first live entry. Tapping the screen sends a touch broadcast and closes the
 * activity, and onDestroy unregisters the listeners and broadcasts ACTION_CANCEL_SCREEN_SAVER.
 */
package com.cyratra.music.weather;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.cyratra.music.weather.Interface.CurrentWeatherDataListener;
import com.cyratra.music.weather.Interface.YZCurrentWeatherDataListener;
import com.cyratra.music.weather.bean.CurrentWeatherBean;
import com.cyratra.music.weather.bean.YZWeatherBean;
import com.cyratra.music.weather.data.WeatherManager;
import com.cyratra.music.weather.utils.ButtonUIMenuUtils;
import com.cyratra.music.weather.utils.PermissionsUtils;
import com.cyratra.music.weather.utils.SPUtil;
import com.cyratra.music.weather.utils.WeatherIconUtils;

import java.util.List;

public class WeatherScreenActivity extends AppCompatActivity
    implements CurrentWeatherDataListener, View.OnClickListener,YZCurrentWeatherDataListener{

    /**
     * Action of the broadcast sent from onDestroy when the screen closes.
     */
    public static final String ACTION_CANCEL_SCREEN_SAVER = "action_cancel_screen_saver";

    /**
     * These view fields are assigned by ButterKnife.bind in onCreate; they are package-private so
     * the binding class can set them.
     */
    TextClock time;
    TextClock date;
    TextView  temperature;
    TextView  cityTxt;
    RelativeLayout weather;
    View mScreen;
    ImageView screenWeatherIcon;
    TextView  cond;
    private WeatherManager mWeatherManager;
    private String city_Name;
    private SPUtil util;
    private String TAG = "WeatherScreenActivity";

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.screen_main);
        // Must run before init, which calls methods on the bound views.
        ButterKnife.bind(this);
        init();
    }

    @Override protected void onResume() {
        super.onResume();
        // Placed in onResume rather than onCreate, so it is reapplied each time the activity
        // returns to the foreground.
        ButtonUIMenuUtils.getInstance().hideBottomUIMenu(this.getWindow().getDecorView());
        initData();
    }

    private void init() {
        util = SPUtil.getInstance(this);
        // TextClock.setFormat24Hour exists from API 17; older devices keep the default formats.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            time.setFormat24Hour("HH:mm");
            date.setFormat24Hour(getResources().getString(R.string.date_format_str));
        }
        // Placeholder until a weather callback replaces it.
        temperature.setText("N/A");
        weather.setOnClickListener(this);
        mScreen.setOnClickListener(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        BDLocationModule.remove();
        // Relies on initData having assigned mWeatherManager during onResume.
        mWeatherManager.release_list();
        mWeatherManager.removeCurrentWeatherListener(this);
        mWeatherManager.removeYZCurrentWeatherListener(this);
        Intent intent = new Intent();
        intent.setAction(ACTION_CANCEL_SCREEN_SAVER);
        WeatherScreenActivity.this.sendBroadcast(intent);
    }

    private void getLocation() {

        Log.d(TAG, "开始定位");
        // A location request is made only when the permission helper reports
        // ACCESS_COARSE_LOCATION as usable; otherwise nothing happens here.
        if (PermissionsUtils.requestPermissions(WeatherScreenActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {

            Log.d(TAG, "开始定位1");
            BDLocationModule location = BDLocationModule.getBDLocationModule(WeatherScreenActivity.this);
            location.requestLocation(new BDAbstractLocationListener() {
                @Override public void onReceiveLocation(BDLocation bdLocation) {
                    // 此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果

                    String provider = bdLocation.getLocTypeDescription(); // 获取定位类型描述

                    Log.d(TAG, "定位不到的Desc:" + provider);
                    String city = bdLocation.getCity(); // 获取城市
                    String info = bdLocation.getDistrict();
                    String error = bdLocation.toString();
                    Log.d(TAG, "info：" + info + " error:" + error);
                    // Only a non-empty city updates the label, the saved "current_location" and
                    // city_Name, and then triggers a new weather request.
                    if (!TextUtils.isEmpty(city)) {
                        cityTxt.setText(bdLocation.getCity());
                        util.put("current_location", city);
                        city_Name = city;
                        updateWeather();
                    }

                }
            });
        }
    }

    private void updateWeather() {

        // Index 0 of a fresh stack trace is updateWeather itself, so index 1 is its caller, and
        // the log shows which path asked for weather.
        Log.d(TAG, "获取当前天气updateWeather ："+new Exception().getStackTrace()[1].getClassName()+"."+new Exception().getStackTrace()[1].getMethodName());
        // Takes no city argument. The result comes back asynchronously through
        // onYZCurrentWeatherDataRequestSuccess, or onCurrentWeatherDataRequestFailure on failure.
        mWeatherManager.getYZCurrentWeatherData();

    }

    /**
     * Called from onResume, so the listeners are added and weather is requested on every return to
     * the foreground.
     */
    private void initData() {
        mWeatherManager = WeatherManager.getInstance();
        mWeatherManager.addCurrentWeatherListener(this);
        mWeatherManager.addYZCurrentWeatherListener(this);
        city_Name = util.getCurrentLocation();
        updateWeather();
    }

    @Override public void onCurrentWeatherDataRequestSuccess(List<CurrentWeatherBean> currentWeatherList) {
        // Only the first bean's first live entry is shown; a temperature of 25 becomes the text
        // "25℃". getCode maps the condition string to one code that selects both the background
        // drawable and the icon.
        if (currentWeatherList != null && currentWeatherList.size() > 0) {
            temperature.setText(currentWeatherList.get(0).getLives().get(0).getTemperature() + "\u2103");
            String weather_current = currentWeatherList.get(0).getLives().get(0).getWeather();
            cond.setText(weather_current);
            int code = WeatherIconUtils.getCode(weather_current);
            mScreen.setBackground(getResources().getDrawable(WeatherIconUtils.getWeatherBG(code)));
            screenWeatherIcon.setImageResource(WeatherIconUtils.getWeatherImageId(code));
        }
    }

    @Override public void onCurrentWeatherDataRequestFailure() {
        Log.d(TAG, "TAG_桌面天气信息回调错误：");
    }

    /**
     * Only the full-screen view closes the activity; the weather block is also wired to this
     * listener but falls into the default branch.
     */
    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mScreen:
                onBackPressed();
                // After onBackPressed, this broadcast is still sent and finish is called
                // explicitly.
                Intent intent =new Intent("action.sntron.touch.DOWN");
                WeatherScreenActivity.this.sendBroadcast(intent);
                finish();
                break;
            default:
                break;

        }
    }

    @Override
    public void onYZCurrentWeatherDataRequestSuccess(YZWeatherBean weatherBean) {

        // A null bean leaves the previous display in place; the city label is taken from the
        // response rather than from the located city.
        if (weatherBean != null) {
            cityTxt.setText(weatherBean.getT().getLives().get(0).getCity());
            temperature.setText(weatherBean.getT().getLives().get(0).getTemperature() + "\u2103");
            String weather_current = weatherBean.getT().getLives().get(0).getWeather();
            cond.setText(weather_current);
            int code = WeatherIconUtils.getCode(weather_current);
            mScreen.setBackground(getResources().getDrawable(WeatherIconUtils.getWeatherBG(code)));
            screenWeatherIcon.setImageResource(WeatherIconUtils.getWeatherImageId(code));
        }
    }

    /**
     * On failure the screen keeps whatever it already shows.
     */
    @Override
    public void onYZCurrentWeatherDataRequestFailure() {

    }
}
