/*
 * Parses timestamps in the form yyyy-MM-dd'T'HH:mm:ss into epoch milliseconds and turns the gap
 * between such a time and now into zero-padded day, hour, minute and second parts for countdowns.
 * Each part helper takes a millisecond count and splits out its own unit. Example: 90,061,000 ms
 * gives "01天 01小时 01:01".
 */
package com.garratro.sale.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TimeUtil {

    private static final String FOMART = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Takes whole seconds within the minute, e.g. 125,000 ms gives 125 % 60 = 5, padded to "05".
     */
    public static String getSeconds(Long time) {
        time = time / 1000 % 60;
        if (time / 10 == 0) {
            return "0" + time;
        }
        return String.valueOf(time);
    }

    public static String getMinute(Long time) {
        time = time / 1000 / 60 % 60;
        if (time / 10 == 0) {
            return "0" + time;
        }
        return String.valueOf(time);
    }

    public static String getHour(Long time) {
        time = time / 1000 / 60 / 60 % 24;
        if (time / 10 == 0) {
            return "0" + time;
        }
        return String.valueOf(time);
    }

    /**
     * Unlike the other parts, days are not wrapped and are made positive, so a time in the past
     * gives its distance as days too.
     */
    public static String getDay(Long time) {
        time = time / 1000 / 60 / 60 / 24;
        time = time > 0 ? time : -time;
        if (time / 10 == 0) {
            return "0" + time;
        }
        return String.valueOf(time);
    }

    /**
     * Positive when createTime is in the future, negative once it has passed.
     */
    public static Long getTimeDif(String createTime){
        return getTimeMillis(createTime) - System.currentTimeMillis();
    }


    /**
     * Returns 0 when the text is null or does not match the pattern, so callers see the epoch for
     * bad input.
     */
    public static Long getTimeMillis(String timeText){
        Long millis = 0L;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(FOMART);
            Date date = simpleDateFormat.parse(timeText);
            millis = date.getTime();
        } catch (Exception e) {}
        return millis;
    }


    public static String getDay(String createTime){
        return getDay(getTimeDif(createTime));
    }

    //yyyy-MM-dd HH:mm
    public static String getTimeString(String createTime) {
        String text = "";

        try {
            SimpleDateFormat timeSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            text = timeSimpleDateFormat.format(new Date(getTimeMillis(createTime)));
        } catch (Exception e) {}
        return text;
    }

    public static String getDiscoverTime(String createTime) {
        String text = "";
        try {
            SimpleDateFormat timeSimpleDateFormat = new SimpleDateFormat("MM月dd日 HH:mm 发布");
            text = timeSimpleDateFormat.format(new Date(getTimeMillis(createTime)));
        } catch (Exception e) {}
        return text;
    }

    /**
     * Text that cannot be parsed maps to 0, so it always counts as past.
     */
    public static boolean checkOverTime(String timeText){
        return System.currentTimeMillis() > getTimeMillis(timeText);
    }

    /**
     * A negative gap is clamped to 0 so an ended countdown shows zero days and hours.
     */
    public static String getCountDownString(String time){
        Long dif = getTimeDif(time);
        dif = dif > 0 ? dif : 0;
        return getDay(dif) + "天 " + getHour(dif) + "小时 ";
    }


    public  static String getCountDownStringback(String time){
        Long dif = getTimeDif(time);
        dif = dif > 0 ? dif : 0;
        return getDay(dif) + "天 " + getHour(dif) + "小时 "+getMinute(dif)+":"+getSeconds(dif);
    }

}
