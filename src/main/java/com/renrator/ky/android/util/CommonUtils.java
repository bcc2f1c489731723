/*
 * Converts dp to whole pixels with the screen density; 10 dp at density 2.75 gives 27.5 + 0.5,
 * which casts to 28.
 */
package com.renrator.ky.android.util;

import android.content.Context;

public class CommonUtils {

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
