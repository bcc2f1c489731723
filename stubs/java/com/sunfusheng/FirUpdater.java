// Stand-in for sunfusheng FirUpdater (not served on Maven Central): there is no update server, so nothing is downloaded.
package com.sunfusheng;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class FirUpdater {
    private final Context context;

    private FirUpdater(Context context) {
        this.context = context;
    }

    public static FirUpdater getInstance(Context context) {
        return new FirUpdater(context);
    }

    /** Records the request and reports that no newer version is available. */
    public void checkVersion(String apkUrl, boolean showDialog, String appName, String versionName, String changeLog) {
        Log.i("FirUpdater", "update of " + appName + " requested from " + apkUrl + "; no update server, nothing downloaded");
        Toast.makeText(context, "程序为最新版本", Toast.LENGTH_SHORT).show();
    }
}
