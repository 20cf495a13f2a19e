/*
 * Drives WeatherActivity under Robolectric from the app's launch intent and checks what its views
 * show in three situations: data fetched for a saved or located city, listener callbacks fed
 * hand-made Gson beans, and the city picker's result. launch() asserts that the launcher entry is
 * WeatherActivity, then runs setup(), so each test starts from a created, started and resumed
 * screen. Network tests count the activity's requests through hosts.requests and requestsTo, and
 * they use waitFor or settle before asserting because the answers come in later.
 */
package com.cyratra.music.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.cyratra.music.weather.bean.AirQualityBean;
import com.cyratra.music.weather.bean.CurrentWeatherBean;
import com.cyratra.music.weather.bean.WeatherBean;
import com.cyratra.music.weather.data.Constants;
import com.cyratra.music.weather.data.WeatherManager;
import com.cyratra.music.weather.utils.SPUtil;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class WeatherActivityTest extends AppTestCase {

    private ActivityController<WeatherActivity> launch() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(WeatherActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WeatherActivity.class, intent).setup();
    }

    /**
     * The lookup starts inside the given panel because first_day, two_day and three_day hold views
     * with the same ids, and a lookup from the activity root would return the first match only.
     */
    private static String text(WeatherActivity activity, int panel, int id) {
        return ((TextView) activity.findViewById(panel).findViewById(id)).getText().toString();
    }

    @Test
    public void withoutSavedCityShowsUnknownAndAsksNothing() throws Exception {
        WeatherActivity activity = launch().get();
        settle();
        assertEquals("未知", activity.cityTxt.getText().toString());
        // settle() comes before the empty check so that a request sent late would still be caught;
        // with no current_location saved, no request may go out.
        assertTrue(hosts.requests.isEmpty());
    }

    @Test
    public void savedCityIsShownAndFilledFromTheHosts() throws Exception {
        SPUtil.getInstance(app).put("current_location", "广州");
        WeatherActivity activity = launch().get();
        assertEquals("广州", activity.cityTxt.getText().toString());
        // All four views are awaited because the three requests are answered separately, and any
        // one of them may fill its views last.
        waitFor(() -> activity.airQualityNum.length() > 0 && activity.weather.length() > 0
                && text(activity, R.id.three_day, R.id.tv_coming_temperature).length() > 0
                && activity.temperature.length() > 0);
        // Each of the three endpoints is expected exactly once for the saved city.
        assertEquals(1, requestsTo("/weather/forecast?location=广州&date=").size());
        List<String> now = requestsTo("/cloud/weather/now/?&location=广州&date=");
        assertEquals(1, now.size());
        assertEquals(1, requestsTo("/air/now/?location=广州&date=").size());
        // what the stand-in computes from stubs/hosts/weather.json for that request's city and hour
        String live = new OkHttpClient().newCall(new Request.Builder().url(now.get(0).split(" ")[1]).build())
                .execute().body().string();
        // The expected value comes from sending the recorded request again: split(" ")[1] is the
        // target of the request line, which through the http proxy is the full URL. The activity
        // shows that temperature with ℃ appended.
        assertEquals(new Gson().fromJson(live, CurrentWeatherBean.class).getLives().get(0).getTemperature() + "℃",
                activity.temperature.getText().toString());
        // 广州's air quality in stubs/hosts/weather.json
        assertEquals("良", activity.airQuality.getText().toString());
        assertEquals("58", activity.airQualityNum.getText().toString());
        // Only the form of each panel is checked here, since the weekday and temperatures follow
        // the current date.
        for (int panel : new int[]{R.id.first_day, R.id.two_day, R.id.three_day}) {
            assertTrue(text(activity, panel, R.id.tv_coming_week).matches("周[一二三四五六日]"));
            assertTrue(text(activity, panel, R.id.tv_coming_temperature).matches("-?\\d+°/-?\\d+°"));
            assertTrue(text(activity, panel, R.id.tv_coming_weather_text).length() > 0);
        }
    }

    /**
     * Three daily entries in the HeWeather6 shape; %s fills the first entry's sunset (ss). Gson's
     * fromJson parses leniently, which is why single quotes are accepted.
     */
    private static final String FORECAST = "{'HeWeather6':[{'daily_forecast':["
            + "{'date':'2026-12-14','tmp_min':'10','tmp_max':'20','ss':'%s','cond_txt_d':'晴','cond_txt_n':'多云'},"
            + "{'date':'2026-12-15','tmp_min':'-3','tmp_max':'5','ss':'00:00','cond_txt_d':'阴','cond_txt_n':'小雨'},"
            + "{'date':'2026-12-16','tmp_min':'18','tmp_max':'26','ss':'23:59','cond_txt_d':'中雨','cond_txt_n':'大雨'}]}]}";

    @Test
    public void forecastFillsTodayAndThreePanels() {
        // Hour 12 is fixed so that the two sunsets used below, 00:00 and 23:59, fall on either
        // side of the current time.
        setLocalHour(12);
        WeatherActivity activity = launch().get();
        activity.onWeatherDataRequestSuccess(Collections.singletonList(
                new Gson().fromJson(String.format(FORECAST, "00:00"), WeatherBean.class)));
        // that day's sunset has passed: the night text
        assertEquals("多云", activity.weather.getText().toString());
        // The panels are expected to start from the second entry, with temperatures rendered as
        // min°/max° and a negative minimum kept as -3.
        assertEquals("周二", text(activity, R.id.first_day, R.id.tv_coming_week));
        assertEquals("-3°/5°", text(activity, R.id.first_day, R.id.tv_coming_temperature));
        assertEquals("小雨", text(activity, R.id.first_day, R.id.tv_coming_weather_text));
        assertEquals("周三", text(activity, R.id.two_day, R.id.tv_coming_week));
        assertEquals("18°/26°", text(activity, R.id.two_day, R.id.tv_coming_temperature));
        assertEquals("中雨", text(activity, R.id.two_day, R.id.tv_coming_weather_text));
        // entry 2 again, with the next weekday
        assertEquals("周四", text(activity, R.id.three_day, R.id.tv_coming_week));
        assertEquals("18°/26°", text(activity, R.id.three_day, R.id.tv_coming_temperature));

        // A sunset of 23:59 is still ahead at 12, so the same activity is expected to switch to
        // the first entry's day text, 晴.
        activity.onWeatherDataRequestSuccess(Collections.singletonList(
                new Gson().fromJson(String.format(FORECAST, "23:59"), WeatherBean.class)));
        assertEquals("晴", activity.weather.getText().toString());
    }

    @Test
    public void airQualityWithoutDataShowsNotAvailable() {
        WeatherActivity activity = launch().get();
        // The entry has a status but no air data, and the views are expected to show N/A and 0
        // rather than stay empty.
        activity.onAirQualityDataRequestSuccess(Collections.singletonList(new Gson().fromJson(
                "{'HeWeather6':[{'status':'no data for this location'}]}", AirQualityBean.class)));
        assertEquals("N/A", activity.airQuality.getText().toString());
        assertEquals("0", activity.airQualityNum.getText().toString());
    }

    @Test
    public void leavingRemovesItsListeners() throws Exception {
        ActivityController<WeatherActivity> controller = launch();
        WeatherActivity left = controller.get();
        // Running the lifecycle through to destroy is what is expected to detach the first
        // activity from WeatherManager.
        controller.pause().stop().destroy();
        // a screen still open hears the answer, and so would the one left, had it kept its listeners
        WeatherActivity open = launch().get();
        // The request goes straight through the WeatherManager singleton rather than through
        // either activity, so only listener registration decides which screen hears the answer.
        WeatherManager.getInstance().getAirQualityData(Constants.getAirQualityUrl("深圳", "2026121612"));
        waitFor(() -> open.airQualityNum.length() > 0);
        // The destroyed activity's view stays empty, which shows it received no callback.
        assertEquals("", left.airQualityNum.getText().toString());
    }

    @Test
    public void locationFixWithCitySavesShowsAndAsksForIt() throws Exception {
        SPUtil.getInstance(app).put("current_location", "北京");
        // The location.city property is set to a city other than the saved 北京, so the test can
        // tell whether the fix replaced the saved city on screen and in SPUtil.
        System.setProperty("location.city", "广州");
        WeatherActivity activity = launch().get();
        waitFor(() -> requestsTo("/weather/forecast?location=广州").size() == 1);
        assertEquals("广州", activity.cityTxt.getText().toString());
        assertEquals("广州", SPUtil.getInstance(app).getCurrentLocation());
    }

    @Test
    public void locationFixWithoutCityChangesNothing() throws Exception {
        SPUtil.getInstance(app).put("current_location", "北京");
        WeatherActivity activity = launch().get();
        // the saved city's three requests, then none that a fix with a city would send
        waitFor(() -> hosts.requests.size() == 3);
        settle();
        assertEquals("北京", activity.cityTxt.getText().toString());
        assertEquals("北京", SPUtil.getInstance(app).getCurrentLocation());
        // The count is read again after settle(), so a fourth request sent late would still fail
        // the test.
        assertEquals(3, hosts.requests.size());
    }

    @Test
    public void cityAreaOpensPickerWhoseCityIsSavedShownAndAskedFor() throws Exception {
        WeatherActivity activity = launch().get();
        // The click is expected to start CityChangedActivity for a result; Robolectric records the
        // intent instead of launching it, and receiveResult then hands back a chosen city.
        activity.findViewById(R.id.city_switchover).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CityChangedActivity.class.getName(), picker.getComponent().getClassName());

        Intent picked = new Intent().putExtra("city_Name", "上海").putExtra("country_Name", "中国")
                .putExtra("province_Name", "上海");
        // Request code 0 and the extras city_Name, country_Name and province_Name form the
        // picker's answer that the activity is expected to read.
        shadowOf(activity).receiveResult(picker, 0, picked);
        assertEquals("上海", activity.cityTxt.getText().toString());
        assertEquals("上海", SPUtil.getInstance(app).getCurrentLocation());
        // All three endpoints must be asked for the new city before the weather text appears.
        waitFor(() -> requestsTo("location=上海").size() == 3 && activity.weather.length() > 0);
    }
}
