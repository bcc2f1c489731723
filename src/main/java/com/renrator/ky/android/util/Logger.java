package com.renrator.ky.android.util;

import com.renrator.ky.android.App;

/**
 * 日志输出调试工具
 *
 */
public class Logger {
    /**
     * 取自App的debug开关
     */
    private static final boolean LOG_ENABLE = App.instance.isDebug;

    /**
     * Info log.
     *
     * @param tag the tag
     * @param msg the msg
     */
    public static void i(String tag, String msg) {
        if (LOG_ENABLE)
            com.minda.logger.Logger.e(tag, msg);
    }

    /**
     * Verbose log.
     *
     * @param tag the tag
     * @param msg the msg
     */
    public static void v(String tag, String msg) {
        if (LOG_ENABLE)
            com.minda.logger.Logger.e(tag, msg);
    }

    /**
     * Debug log.
     *
     * @param tag the tag
     * @param msg the msg
     */
    public static void d(String tag, String msg) {
        if (LOG_ENABLE)
            com.minda.logger.Logger.e(tag, msg);
    }

    /**
     * Warn log.
     *
     * @param tag the tag
     * @param msg the msg
     */
    public static void w(String tag, String msg) {
        if (LOG_ENABLE)
            com.minda.logger.Logger.e(tag, msg);
    }

    /**
     * Error log.
     *
     * @param tag the tag
     * @param msg the msg
     */
    public static void e(String tag, String msg) {
        if (LOG_ENABLE)
            com.minda.logger.Logger.e(tag, msg);
    }

}
