/*
 * Starts WeatherAutoUpdateService with Robolectric and checks both the requests it sends and the
 * repeating alarm it leaves. The first test expects a start to fetch current weather for the saved
 * city and then the located one, to save the located city, and, after a second start, to leave a
 * single RTC_WAKEUP alarm two hours ahead that starts the service again. The second test expects
 * no request at hour 3 or without an active network, while the alarm is still set.
 */
package com.cyratra.music.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.net.ConnectivityManager;

import com.cyratra.music.weather.utils.SPUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

public class WeatherAutoUpdateServiceTest extends AppTestCase {

    private ServiceController<WeatherAutoUpdateService> start() {
        // startCommand(0, 1) passes flags 0 and start id 1; the later start in the first test uses
        // id 2.
        return Robolectric.buildService(WeatherAutoUpdateService.class).create().startCommand(0, 1);
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms();
    }

    @Test
    public void startLeavesOneAlarmAndAsksForSavedThenLocatedCity() throws Exception {
        setLocalHour(12);
        SPUtil.getInstance(app).put("current_location", "广州市");
        System.setProperty("location.city", "深圳市");
        List<String> shown = citiesHeard();
        ServiceController<WeatherAutoUpdateService> service = start();
        waitFor(() -> shown.size() == 2);
        // The cities reach the listeners without 市, while current_location keeps the located 深圳市
        // as it was given.
        assertTrue(shown.containsAll(List.of("广州", "深圳")));
        assertEquals(1, requestsTo("/cloud/weather/now/?&location=广州&").size());
        assertEquals(1, requestsTo("/cloud/weather/now/?&location=深圳&").size());
        assertEquals("深圳市", SPUtil.getInstance(app).getCurrentLocation());

        long restarted = System.currentTimeMillis();
        service.startCommand(0, 2);
        // After a second start there is still exactly one alarm, so repeated starts are expected
        // not to stack alarms.
        assertEquals(1, alarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().get(0);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // the first trigger two hours on: one at once would start the service again and again
        assertTrue(alarm.getTriggerAtMs() >= restarted + 2 * 60 * 60 * 1000);
        assertEquals(2 * 60 * 60 * 1000, alarm.getIntervalMs());
        assertEquals(WeatherAutoUpdateService.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void nothingIsAskedAtNightOrWithoutNetworkButTheAlarmStays() throws Exception {
        SPUtil.getInstance(app).put("current_location", "广州");
        setLocalHour(3);
        start();
        setLocalHour(12);
        // Both starts happen before settle(): one at hour 3 and one at noon with a null active
        // network, and neither may produce a request.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        start();
        settle();
        assertTrue(hosts.requests.isEmpty());
        assertEquals(1, alarms().size());
    }
}
