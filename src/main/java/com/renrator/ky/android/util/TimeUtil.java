package com.renrator.ky.android.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Countdown helpers for the exam date.
 */
public class TimeUtil {

    /**
     * Epoch millis of "yyyy-MM-dd HH:mm:ss Z" text, e.g. "2025-12-20 00:00:00 +0800"; 0 if it
     * cannot be parsed.
     */
    public static long getTime(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Splits a span into [days, hours, minutes, seconds]; days is plain, the rest two digits.
     */
    public static List<String> formatTime(long millis) {
        long s = Math.max(0, millis / 1000);
        List<String> list = new ArrayList<>();
        list.add(String.valueOf(s / 86400));
        list.add(String.format(Locale.US, "%02d", s / 3600 % 24));
        list.add(String.format(Locale.US, "%02d", s / 60 % 60));
        list.add(String.format(Locale.US, "%02d", s % 60));
        return list;
    }
}
