/*
 * Converts between yyyy-MM-dd date strings, Calendar day-of-week numbers and short Chinese weekday
 * labels. DateToWeek parses a date into a Calendar.DAY_OF_WEEK value, and the getDateToWeek
 * overloads turn such a value into a label. getNextWeek steps a value forward with wrap-around. A
 * date that fails to parse or a weekday outside 1 to 7 comes back as -1 or an empty string.
 */
package com.cyratra.music.weather.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class WeekUtils {

    /**
     *
     * <p>根据日期，判断是星期几</p>
     * @param date 日期，格式为 yyyy-MM-dd
     * @return 星期，解析失败时返回 -1
     */
    public static int DateToWeek(String date){
        int weekday = -1;
        Calendar cal = Calendar.getInstance(); //获得一个日历
        //设置时间,当前时间不用设置
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date parse = format.parse(date);
            cal.setTime(parse);
            // Reached only when parsing succeeds; on ParseException, weekday stays -1.
            weekday = cal.get(Calendar.DAY_OF_WEEK);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return weekday;  //1代表星期日、2代表星期一 .... 7 代表星期六
    }

    /**
     * Delegates to DateToWeek, so an unparsable date gives -1, which matches no case and returns
     * the empty string. For example, a Tuesday yields 3 and then 周二.
     */
    public static String getDateToWeek(String date){
        int weekday = DateToWeek(date);
        String weekstr = "";
        switch (weekday){
            case Calendar.SUNDAY:
                weekstr = "周日";
                break;
            case Calendar.MONDAY:
                weekstr = "周一";
                break;
            case Calendar.TUESDAY:
                weekstr = "周二";
                break;
            case Calendar.WEDNESDAY:
                weekstr = "周三";
                break;
            case Calendar.THURSDAY:
                weekstr = "周四";
                break;
            case Calendar.FRIDAY:
                weekstr = "周五";
                break;
            case Calendar.SATURDAY:
                weekstr = "周六";
                break;
        }
        return weekstr;  //1代表星期日、2代表星期一 .... 7 代表星期六
    }

    /**
     * Uses the same table as the String overload but takes the number directly. Values outside 1
     * to 7 return the empty string.
     */
    public static String getDateToWeek(int weekday){
        String weekstr = "";
        switch (weekday){
            case Calendar.SUNDAY:
                weekstr = "周日";
                break;
            case Calendar.MONDAY:
                weekstr = "周一";
                break;
            case Calendar.TUESDAY:
                weekstr = "周二";
                break;
            case Calendar.WEDNESDAY:
                weekstr = "周三";
                break;
            case Calendar.THURSDAY:
                weekstr = "周四";
                break;
            case Calendar.FRIDAY:
                weekstr = "周五";
                break;
            case Calendar.SATURDAY:
                weekstr = "周六";
                break;
        }
        return weekstr;  //1代表星期日、2代表星期一 .... 7 代表星期六
    }

    /**
     *
     * <p>根据传入的星期，返回下一个星期</p>
     * @param weekday 当前星期
     * @return 下一个星期，无效输入时返回 -1
     */
    public static int getNextWeek(int weekday){
        // Saturday (7) wraps to Sunday (1), and any value outside 1 to 7 leaves -1.
        int nextWeek = -1;
        switch (weekday){
            case Calendar.SUNDAY:
                nextWeek = Calendar.MONDAY;
                break;
            case Calendar.MONDAY:
                nextWeek = Calendar.TUESDAY;
                break;
            case Calendar.TUESDAY:
                nextWeek = Calendar.WEDNESDAY;
                break;
            case Calendar.WEDNESDAY:
                nextWeek = Calendar.THURSDAY;
                break;
            case Calendar.THURSDAY:
                nextWeek = Calendar.FRIDAY;
                break;
            case Calendar.FRIDAY:
                nextWeek = Calendar.SATURDAY;
                break;
            case Calendar.SATURDAY:
                nextWeek = Calendar.SUNDAY;
                break;
        }
        return nextWeek;  //1代表星期日、2代表星期一 .... 7 代表星期六
    }
}
