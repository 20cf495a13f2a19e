/*
 * Compares an "HH:mm" time with the current clock, and builds a yyyyMMddHH stamp from the current
 * date and hour. timeContrast formats the current time as "HH:mm", splits both strings on ":" and
 * lets Contrast compare hours first, checking minutes only when the hours are equal.
 */
package com.cyratra.music.weather.utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具类
 */

public class TimeUtils {


    //判断传过来的时间是否不晚于当前系统的时间，传过来的时间格式xx:xx
    public static boolean timeContrast(String time){
        // For null or empty input the result stays false.
        boolean time_boolean = false;
        if(TextUtils.isEmpty(time)){
            new NullPointerException("values is null");
        }else{
            String[] times = time.split(":");
            String systemTime = getCurrentSystemTime();
            String[] systemtimes = systemTime.split(":");
            time_boolean = Contrast(times,systemtimes);
        }
        return time_boolean;
    }


    private static String getCurrentSystemTime(){
        // HH gives a zero-padded 24-hour hour, for example 14:03, which keeps the split parts in
        // the same form as the input.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return sdf.format(new Date(System.currentTimeMillis())); //获取系统时间，例如：14：03
    }

    public static String getCurrentSystemTimeAndDate(){
        Calendar  mCalendar = Calendar.getInstance();
        int Year = mCalendar.get(Calendar.YEAR);
        int Month = mCalendar.get(Calendar.MONTH)+1;
        int Day = mCalendar.get(Calendar.DAY_OF_MONTH);
        int Hour = 0;
        // AM_PM is AM before noon; HOUR runs from 0 to 11, so adding 12 after noon gives 12 to 23,
        // and 12:30 PM becomes 12.
        if(mCalendar.get(Calendar.AM_PM) == Calendar.AM){
            Hour = mCalendar.get(Calendar.HOUR);
        }else{
            Hour = mCalendar.get(Calendar.HOUR) + 12;
        }
        String str_day = "";
        String str_month = "";
        String str_hour = "";
        // Day, month and hour are padded to two digits so that the stamp has a fixed width.
        if(Day < 10){
            str_day = 0 + "" + Day;
        }else{
            str_day = Day + "";
        }

        if(Month<10){
            str_month = 0 + "" + Month;
        }else{
            str_month = Month + "";
        }

        if(Hour<10){
            str_hour = 0 + "" + Hour;
        }else{
            str_hour = Hour + "";
        }
        // Year + str_month is string concatenation, so month 3, day 7 at 9 PM gives the year
        // followed by 030721.
        return Year + str_month +str_day + str_hour;
    }

    /**
     * Returns true when times is at or before systemTime. For example, "09:30" against "10:05" is
     * true because 9 < 10, and "10:10" against "10:05" is false because the hours are equal and 10
     * > 5. Parts that are not numbers make parseInt throw NumberFormatException.
     */
    private static boolean Contrast(String[] times,String[] systemTime){
        boolean b = false;
        if(times != null && times.length>0 && systemTime != null && systemTime.length>0 ){
            int hour = Integer.parseInt(times[0]);
            int Minute = Integer.parseInt(times[1]);
            int hour_s = Integer.parseInt(systemTime[0]);
            int Minute_s = Integer.parseInt(systemTime[1]);
            if(hour == hour_s){
                if(Minute>Minute_s){
                    b = false;
                }else if( Minute<Minute_s ) {
                    b = true;
                }else if(Minute == Minute_s){
                    b = true;
                }
            }else if(hour>hour_s){
                b = false;
            }else if(hour<hour_s){
                b = true;
            }
        }else{
            b = false;

        }
        return b;
    }

}
