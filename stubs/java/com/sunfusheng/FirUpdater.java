// Stand-in for sunfusheng FirUpdater (not served on Maven Central): downloads the APK and hands it to the system's installer.
package com.sunfusheng;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import androidx.core.content.FileProvider;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class FirUpdater {
    private final Context context;

    private FirUpdater(Context context) {
        this.context = context;
    }

    public static FirUpdater getInstance(Context context) {
        return new FirUpdater(context);
    }

    /** Downloads apkUrl into the cache off the main thread, then opens it with ACTION_VIEW as a package archive. */
    public void checkVersion(String apkUrl, boolean showDialog, String appName, String versionName, String changeLog) {
        // Ignores showDialog, versionName and changeLog and starts the download at once, whereas
        // FirUpdater asks the user in a dialog first.
        Log.i("FirUpdater", "update of " + appName + " requested from " + apkUrl);
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            File apk = new File(context.getCacheDir(), appName + ".apk");
            try (Response response = new OkHttpClient().newCall(new Request.Builder().url(apkUrl).build()).execute();
                 OutputStream out = new FileOutputStream(apk)) {
                if (!response.isSuccessful()) {
                    throw new java.io.IOException("HTTP " + response.code());
                }
                out.write(response.body().bytes());
            } catch (Exception e) {
                Log.e("FirUpdater", "download of " + apkUrl + " failed", e);
                main.post(() -> Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show());
                return;
            }
            main.post(() -> context.startActivity(new Intent(Intent.ACTION_VIEW)
                    .setDataAndType(FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk),
                            "application/vnd.android.package-archive")
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION)));
        }).start();
    }
}
