/*
 * Logs crashes process-wide as the default uncaught-exception handler. init installs the singleton
 * and remembers the earlier default. uncaughtException logs under the tag "crash" and then
 * forwards to that earlier handler.
 */
package com.renrator.ky.android.util;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception, then hands it to the handler that was installed before.
 */
public class UncaughtExceptionHandlerImpl implements Thread.UncaughtExceptionHandler {

    private static final UncaughtExceptionHandlerImpl INSTANCE = new UncaughtExceptionHandlerImpl();
    private Thread.UncaughtExceptionHandler previous;

    public static UncaughtExceptionHandlerImpl getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // This check keeps a repeated init from storing this handler as its own previous one,
        // which would make forwarding call itself without end.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e("crash", "uncaught exception in " + t.getName(), e);
        // With no earlier handler the exception is only logged.
        if (previous != null) {
            previous.uncaughtException(t, e);
        }
    }
}
