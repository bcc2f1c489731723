/*
 * Converts between dp and px with the system Resources' density, rounding half up. At density
 * 2.75, dp2px(10) gives (int)(27.5 + 0.5) = 28.
 */
package com.renrator.ky.android.util;

import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Unit conversions with the screen's display metrics; no Context needed.
 */
public class SizeUtils {

    public static DisplayMetrics getDisplayMetrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dp2px(float dp) {
        return (int) (dp * getDisplayMetrics().density + 0.5f);
    }

    public static int px2dp(float px) {
        return (int) (px / getDisplayMetrics().density + 0.5f);
    }
}
