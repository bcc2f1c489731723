// Stand-in for the com.minda.logger logging library (not served on any registry): only the members the app calls.
package com.minda.logger;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Logs to logcat through the registered adapters. */
public final class Logger {
    private static final List<AndroidLogAdapter> adapters = new ArrayList<>();

    private Logger() {
    }

    public static void addLogAdapter(AndroidLogAdapter adapter) {
        adapters.add(adapter);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    private static void log(int priority, String tag, String msg) {
        for (AndroidLogAdapter adapter : adapters) {
            adapter.log(priority, tag, msg == null ? "null" : msg);
        }
    }
}
