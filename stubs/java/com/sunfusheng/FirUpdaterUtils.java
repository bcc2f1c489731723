// Stand-in for sunfusheng FirUpdater's FirUpdaterUtils (not served on Maven Central): only the members the app calls.
package com.sunfusheng;

import android.content.Context;
import android.content.pm.PackageManager;

public class FirUpdaterUtils {
    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
