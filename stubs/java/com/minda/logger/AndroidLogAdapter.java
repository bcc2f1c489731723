// Stand-in for the com.minda.logger logging library (not served on any registry): only the members the app calls.
package com.minda.logger;

import android.util.Log;

public class AndroidLogAdapter {
    void log(int priority, String tag, String message) {
        Log.println(priority, tag, message);
    }
}
