// Stand-in for the Polyv foundation toast utility (vendor SDK, not served): a short Toast on the main thread.
package com.plv.thirdpart.blankj.utilcode.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class ToastUtils {
    private static Context context;

    public static void init(Context context) {
        ToastUtils.context = context.getApplicationContext();
    }

    public static void showShort(CharSequence text) {
        if (context != null && text != null) {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show());
        }
    }

    public static void showShort(int resId) {
        if (context != null) showShort(context.getText(resId));
    }
}
