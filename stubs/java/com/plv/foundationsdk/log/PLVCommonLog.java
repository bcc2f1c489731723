// Stand-in for the Polyv foundation log utility (vendor SDK, not served).
package com.plv.foundationsdk.log;

import android.util.Log;

public class PLVCommonLog {
    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
