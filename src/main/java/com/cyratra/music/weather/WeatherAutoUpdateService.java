/*
 * Keeps current-weather data refreshed in the background. Each start re-arms a two-hour repeating
 * alarm that restarts this same service. Outside the 00:00–05:00 window, and only when a network
 * is available, it requests weather twice. updateWeather first queries with the city last saved in
 * preferences. getLocation asks for a fresh fix and, in its callback, saves the new city and
 * queries again with it. Both paths strip the "市" suffix into the shared tempCity field before
 * building the URL and handing it to WeatherManager.
 */
package com.cyratra.music.weather;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.cyratra.music.weather.data.Constants;
import com.cyratra.music.weather.data.WeatherManager;
import com.cyratra.music.weather.utils.NetUtil;
import com.cyratra.music.weather.utils.SPUtil;
import com.cyratra.music.weather.utils.TimeUtils;

import java.util.Calendar;

public class WeatherAutoUpdateService extends Service {

    private static final String TAG = "AutoUpdateService";
    /**
     * Last city name passed to the URL builder, written by both updateWeather and the location
     * callback; the callback runs later, so its value overwrites the one taken from the saved
     * location.
     */
    private String tempCity               = "";
    private static final String city_flag    = "市";
    private static final String unknown_flag = "未知";
    private AlarmManager        alarmManager = null;
    private WeatherManager weatherManager;
    private SPUtil              spUtil;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(TAG,"开始天气请求");
        boolean check = checkNeedRequestWeather();
        if (alarmManager == null) {
            alarmManager = (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
        }
        // 1000*60*60*2 = 7,200,000 ms between alarm triggers.
        int twoHours=1000*60*60*2;// 两小时毫秒数
        Intent i = new Intent(this, WeatherAutoUpdateService.class);
        // Request code 10 with an explicit intent for this service identifies the PendingIntent;
        // FLAG_CANCEL_CURRENT replaces any existing matching one before scheduling.
        PendingIntent pendingIntent = PendingIntent.getService(this, 10, i, PendingIntent.FLAG_CANCEL_CURRENT);

        // Cancelling first means repeated starts leave a single schedule instead of stacking
        // alarms.
        alarmManager.cancel(pendingIntent);
        // The first trigger is one interval away; one at now would start the service again at once.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + twoHours, twoHours, pendingIntent);

        // The alarm is armed even when the night check says skip, so a trigger after 05:00
        // performs the request.
        if (!check) {
            return super.onStartCommand(intent, flags, startId);
        }
        // Lazily obtained here; onDestroy clears them, so a restarted instance fetches them again.
        if (weatherManager == null) {
            weatherManager = WeatherManager.getInstance();
        }
        if (spUtil == null) {
            spUtil = SPUtil.getInstance(WeatherApp.getInstance());
        }

        // Without network neither a location fix nor a weather request is attempted; the next
        // alarm trigger tries again.
        if (NetUtil.isNetworkAvailable(WeatherApp.getInstance())) {
            getLocation();
            updateWeather();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void updateWeather() {

        String city_Name = spUtil.getCurrentLocation();
        // A saved value equal to "未知" means no city is known, so nothing is requested. Otherwise a
        // name like "深圳市" is cut at the first "市" to "深圳", and a name without it is used
        // unchanged.
        if (!city_Name.equals(unknown_flag)) {
            if (city_Name.contains(city_flag)) {
                int indexOf = city_Name.indexOf(city_flag);
                tempCity = city_Name.substring(0, indexOf);
            } else {
                tempCity = city_Name;
            }
            String currentweatherUrl = Constants.getCurrentWeatherUrl(tempCity, TimeUtils.getCurrentSystemTimeAndDate());
            weatherManager.getCurrentWeatherData(currentweatherUrl);
        }
    }

    private void getLocation() {

        // The result arrives asynchronously on the listener, which uses the spUtil and
        // weatherManager fields set in onStartCommand.
        BDLocationModule location = BDLocationModule.getBDLocationModule(WeatherApp.getInstance());
        location.requestLocation(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // 此处的BDLocation为定位结果信息类，通过它的各种get方法可获取定位相关的全部结果

                String city = bdLocation.getCity(); // 获取城市

                Log.d(TAG, "onReceiveLocation: [bdLocation]：" + city);
                // An empty or null city leaves the saved location and tempCity untouched and sends
                // no request.
                if (!TextUtils.isEmpty(city)) {

                    // Stored under the same "current_location" key the screen activity writes, so
                    // the next updateWeather reads this fresh city.
                    spUtil.put("current_location", city);

                    if (city.contains(city_flag)) {
                        int indexOf = city.indexOf(city_flag);
                        tempCity = city.substring(0, indexOf);
                    } else {
                        tempCity = city;
                    }

                    String currentweatherUrl = Constants.getCurrentWeatherUrl(tempCity, TimeUtils.getCurrentSystemTimeAndDate());
                    weatherManager.getCurrentWeatherData(currentweatherUrl);
                }
            }
        });

    }
    /**
     * Returns false when the current time lies between today's 00:00:00 and 05:00:00 inclusive,
     * compared in whole seconds; e.g. 03:30 is skipped, while 05:00:01 and 14:00 are not. The
     * Calendar's milliseconds are never reset, but dividing by 1000 drops them.
     */
    private boolean checkNeedRequestWeather() {
        Log.e(TAG, "检查当前时间段是否需要查询天气");
        Calendar      cal     = Calendar.getInstance();

        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        long time_24 = cal.getTimeInMillis() / 1000;
        System.out.println(time_24);
        cal.set(Calendar.HOUR_OF_DAY, 5);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        long time_05 = cal.getTimeInMillis() / 1000;
        // 与上面的边界一样以秒为单位比较
        long nowTime = System.currentTimeMillis() / 1000;
        if (nowTime >= time_24 && nowTime <= time_05) {
            Log.e(TAG, "半夜不更新天气数据");
            return false;
        } else {
            Log.e(TAG, "白天更新数据");
            return true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        weatherManager = null;
        spUtil = null;
        alarmManager = null;
    }
}
