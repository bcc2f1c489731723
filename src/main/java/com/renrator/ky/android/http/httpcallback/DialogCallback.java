/*
 * Shows a loading indicator when a request is made, then on the response parses JSON on an
 * activity's UI thread and stops the indicator. Error toasts come from
 * StringCallback.parseNetworkResponse, which this class inherits unchanged. isFormat picks the
 * path: JSON objects with a true result_code go to onResponse(JSONObject), or the raw string goes
 * to onResponse(String, Dialog). The activity and dialog fields are static, so every new
 * DialogCallback replaces the activity used by all pending ones.
 */
package com.renrator.ky.android.http.httpcallback;

import android.app.Activity;
import android.app.Dialog;

import com.bigkoo.svprogresshud.LoadingDailog2;
import com.renrator.ky.android.util.Util;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class DialogCallback extends StringCallback {

    /**
     * Static and shared by every instance, so it always holds the activity passed to the most
     * recently built callback.
     */
    protected static Activity mContext;
    protected static Dialog loadingDialog;
    /**
     * When true, responses are checked and parsed as JSON; when false, they are passed through as
     * raw strings.
     */
    boolean isFormat = true;

    public static void showDialog(Activity context, String message, Object object) {
        mContext = context;
        // When Util.goToNetWork returns false, no loading indicator is started and loadingDialog is
        // cleared.
        if (!Util.goToNetWork(context)) {
            loadingDialog = null;
            return;
        }
        LoadingDailog2.start(mContext);
    }

    public DialogCallback(Activity context) {
        showDialog(context, null, null);
    }

    public DialogCallback(Activity context, String message) {
        showDialog(context, message, null);
    }

    public DialogCallback(Activity context, String message, Object flag) {
        showDialog(context, message, flag);
    }

    public DialogCallback(Activity context, boolean isFormat) {
        this.isFormat = isFormat;
        showDialog(context, null, null);
    }

    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return super.parseNetworkResponse(response, id);
    }

    @Override
    public void onResponse(final String response, int id) {
        // The subclass callbacks and dismiss run on mContext's UI thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFormat) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Error responses stop the indicator and skip the subclass entirely.
                        if (jsonObject.getString("return_code").equals("FAIL") || !jsonObject.has("result_code")) {//判断是不是error
                            dismiss();
                            return;
                        }
                        if (jsonObject.getBoolean("result_code")) {//判断是不是有效数据
                            onResponse(jsonObject);
                        }
                        // This runs after both a successful dispatch and a false result_code, so
                        // the indicator stops in either case.
                        dismiss();
                    } catch (Exception e) {
                        dismiss();
                        // Parse failures are sent to onError(Call) with a null call, so overrides
                        // must accept null.
                        onError(null);
                    }
                } else {
                    dismiss();
                    // In unformatted mode, the indicator is stopped before the raw string is
                    // handed over. loadingDialog can be null.
                    onResponse(response, loadingDialog);
                }
            }
        });
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Network failures are reported through the one-argument onError, which by default only
        // stops the indicator.
        e.printStackTrace();
        onError(call);
    }

    /**
     * 加载成功返回
     *
     * @param response
     * @param dialog
     */
    public void onResponse(String response, Dialog dialog) {
        // The default only stops the indicator, and a subclass that wants the raw string overrides
        // this.
        dismiss();
    }

    public abstract void onResponse(JSONObject jsonObject);

    public void onError(Call call) {
        dismiss();
    }

    public void dismiss() {
        // Stops the shared indicator, whichever callback started it.
        LoadingDailog2.stopLoading();
    }

}
