package com.renrator.ky.android.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadUtils {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Runs r on a worker thread; blocking network calls are allowed there.
     */
    public static void runOnBackgroundThread(Runnable r) {
        EXECUTOR.execute(r);
    }
}
