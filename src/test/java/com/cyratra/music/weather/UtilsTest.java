/*
 * Checks three static helper classes against fixed inputs: weekday lookup from yyyy-MM-dd text or
 * Calendar constants, comparison of HH:mm text with the current time, the yyyyMMddHH request
 * stamp, and the mapping from condition text to numeric codes and from codes to mipmap resources.
 * The helpers are called directly, so the only shared state is the hour set through setLocalHour,
 * which each test that reads the clock sets first.
 */
package com.cyratra.music.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cyratra.music.weather.utils.TimeUtils;
import com.cyratra.music.weather.utils.WeatherIconUtils;
import com.cyratra.music.weather.utils.WeekUtils;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class UtilsTest extends AppTestCase {

    @Test
    public void weekdays() {
        assertEquals(Calendar.WEDNESDAY, WeekUtils.DateToWeek("2026-12-16"));
        assertEquals("周三", WeekUtils.getDateToWeek("2026-12-16"));
        assertEquals("周日", WeekUtils.getDateToWeek("2026-12-20"));
        // The dotted form is expected to fail in both methods: -1 as the number and an empty
        // label, the same empty label that day number 0 gives below.
        assertEquals(-1, WeekUtils.DateToWeek("16.12.2026"));
        assertEquals("", WeekUtils.getDateToWeek("16.12.2026"));
        assertEquals("周六", WeekUtils.getDateToWeek(Calendar.SATURDAY));
        assertEquals("", WeekUtils.getDateToWeek(0));
        // Saturday wraps to Sunday, which fits Calendar numbering (Sunday 1, Saturday 7); -1 is
        // expected back unchanged.
        assertEquals(Calendar.SUNDAY, WeekUtils.getNextWeek(Calendar.SATURDAY));
        assertEquals(Calendar.THURSDAY, WeekUtils.getNextWeek(Calendar.WEDNESDAY));
        assertEquals(-1, WeekUtils.getNextWeek(-1));
    }

    @Test
    public void timeContrastIsTrueUpToNow() {
        setLocalHour(12);
        assertTrue(TimeUtils.timeContrast("00:00"));
        assertTrue(TimeUtils.timeContrast("11:59"));
        // A time equal to the set hour counts as reached, so 12:00 is true and 13:00 false; empty
        // text gives false rather than an exception.
        assertTrue(TimeUtils.timeContrast("12:00"));
        assertFalse(TimeUtils.timeContrast("13:00"));
        assertFalse(TimeUtils.timeContrast(""));
    }

    @Test
    public void requestStampIsDateAndTwentyFourHour() {
        // Hour 15 is tried beside 9 because a 12-hour hh pattern would render 15 as 03 and differ
        // from the expected stamp.
        for (int hour : new int[]{9, 15}) {
            setLocalHour(hour);
            assertEquals(new SimpleDateFormat("yyyyMMddHH").format(new Date()), TimeUtils.getCurrentSystemTimeAndDate());
        }
    }

    @Test
    public void iconCodesAndTables() {
        assertEquals(305, WeatherIconUtils.getCode("小雨"));
        // Text joining two conditions, with 转 or a hyphen, is expected to give 306 rather than the
        // 305 of 小雨 alone.
        assertEquals(306, WeatherIconUtils.getCode("小雨转中雨"));
        assertEquals(306, WeatherIconUtils.getCode("小雨-中雨"));
        assertEquals(311, WeatherIconUtils.getCode("大暴雨-特大暴雨"));
        assertEquals(R.mipmap.icon_305, WeatherIconUtils.getWeatherImageId(305));
        assertEquals(R.mipmap.icon_999, WeatherIconUtils.getWeatherImageId(999));
        // The code that getCode gives for 浮尘 is expected to make getWeatherImageId return -100000.
        assertEquals(-100000, WeatherIconUtils.getWeatherImageId(WeatherIconUtils.getCode("浮尘")));

        // Backgrounds depend on the hour: at 12 each code maps to a day image for its group, while
        // at 20 the same code 100 gives bg_night.
        setLocalHour(12);
        assertEquals(R.mipmap.bg_day_sun, WeatherIconUtils.getWeatherBG(100));
        assertEquals(R.mipmap.bg_day_cloud, WeatherIconUtils.getWeatherBG(104));
        assertEquals(R.mipmap.bg_day_rain, WeatherIconUtils.getWeatherBG(313));
        assertEquals(R.mipmap.bg_day_snow, WeatherIconUtils.getWeatherBG(404));
        assertEquals(R.mipmap.icon_999, WeatherIconUtils.getWeatherBG(999));
        assertEquals(-100000, WeatherIconUtils.getWeatherBG(405));
        setLocalHour(20);
        assertEquals(R.mipmap.bg_night, WeatherIconUtils.getWeatherBG(100));
    }
}
