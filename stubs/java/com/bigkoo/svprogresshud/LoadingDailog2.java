// Stand-in for the LoadingDailog2 class of the SVProgressHUD package (not served on any registry): only the members the app calls.
package com.bigkoo.svprogresshud;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.ProgressBar;

/** One global modal loading spinner. */
public final class LoadingDailog2 {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Dialog dialog;

    private LoadingDailog2() {
    }

    public static void start(Activity activity) {
        MAIN.post(() -> {
            if (activity == null || activity.isFinishing() || (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity)) {
                return;
            }
            dismiss();
            dialog = new Dialog(activity);
            dialog.setOwnerActivity(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(new ProgressBar(activity));
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        });
    }

    public static void stopLoading() {
        MAIN.post(LoadingDailog2::dismiss);
    }

    private static void dismiss() {
        if (dialog != null && dialog.isShowing() && !dialog.getOwnerActivity().isDestroyed()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
