package com.renrator.ky.android.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers; the default pattern is "yyyy-MM-dd HH:mm:ss".
 */
public class TimeUtils {

    private static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * A new format per call, so it is never shared between threads.
     */
    public static SimpleDateFormat getSafeDateFormat(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault());
    }

    public static String getNowString(DateFormat format) {
        return format.format(new Date());
    }

    public static long getNowMills() {
        return System.currentTimeMillis();
    }

    public static String date2String(Date date, String pattern) {
        return getSafeDateFormat(pattern).format(date);
    }

    public static long date2Millis(Date date) {
        return date.getTime();
    }

    /**
     * Null when time does not match the default pattern.
     */
    public static Date string2Date(String time) {
        return string2Date(time, getSafeDateFormat(DEFAULT_PATTERN));
    }

    public static Date string2Date(String time, DateFormat format) {
        try {
            return format.parse(time);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * -1 when time does not match the default pattern.
     */
    public static long string2Millis(String time) {
        Date date = string2Date(time);
        return date == null ? -1 : date.getTime();
    }

    /**
     * The date part of a default-pattern time, e.g. "2025-05-01"; other text comes back as given.
     */
    public static String formatTime(String time) {
        Date date = string2Date(time);
        return date == null ? time : date2String(date, "yyyy-MM-dd");
    }
}
