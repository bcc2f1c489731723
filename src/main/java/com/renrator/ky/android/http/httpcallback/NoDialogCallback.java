/*
 * Handles responses the same way as DialogCallback but shows no loading indicator; dismiss is an
 * empty hook that subclasses can override. Responses are handled on the UI thread of the static
 * mContext, which is set by the most recently built instance. In JSON mode, success goes to
 * onResponse(JSONObject); in raw mode, the body goes to onResponse(String, Dialog) with a null
 * dialog. Network failures end in onError(Call), which shows a long connection-error toast.
 */
package com.renrator.ky.android.http.httpcallback;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Toast;

import com.renrator.ky.android.App;
import com.renrator.ky.android.util.Logger;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class NoDialogCallback extends StringCallback {

    /**
     * Static and shared by every instance, so pending callbacks post to the latest activity given.
     */
    protected static Activity mContext;
    boolean isFormat = true;

    public static void showDialog(Activity context, String message, Object object) {
        // Only records the activity; nothing is shown.
        mContext = context;
    }

    public NoDialogCallback(Activity context) {
        showDialog(context, null, null);
    }

    public NoDialogCallback(Activity context, String message) {
        showDialog(context, message, null);
    }

    public NoDialogCallback(Activity context, String message, Object flag) {
        showDialog(context, message, flag);
    }

    public NoDialogCallback(Activity context, boolean isFormat) {
        this.isFormat = isFormat;
        showDialog(context, null, null);
    }

    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        return super.parseNetworkResponse(response, id);
    }

    @Override
    public void onResponse(final String response, int id) {
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFormat) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Error responses return without calling dismiss, so an overriding dismiss
                        // is not notified on this path.
                        if (jsonObject.getString("return_code").equals("FAIL") || !jsonObject.has("result_code")) {//判断是不是error
                            return;
                        }
                        if (jsonObject.getBoolean("result_code")) {//判断是不是有效数据
                            onResponse(jsonObject);
                        }
                        // This runs after both success and a false result_code.
                        dismiss();
                    } catch (Exception e) {
                        // A parse failure calls the dismiss hook and shows the parse-error toast
                        // instead of going through onError.
                        dismiss();
                        Logger.i(Http.TAG, e.toString());
                        Toast.makeText(App.instance, "数据解析异常", Toast.LENGTH_SHORT).show();
                        e.printStackTrace();
                    }
                } else {
                    dismiss();
                    // The dialog argument is always null here.
                    onResponse(response, null);
                }
            }
        });
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        e.printStackTrace();
        // Delegates to onError(Call), whose default calls dismiss and shows the connection-error
        // toast.
        onError(call);
    }

    /**
     * 加载成功返回
     *
     * @param response
     * @param dialog
     */
    public void onResponse(String response, Dialog dialog) {
        dismiss();
    }

    public abstract void onResponse(JSONObject jsonObject);

    public void onError(Call call) {
        dismiss();
        // Uses the application context, so the toast does not depend on mContext.
        Toast.makeText(App.instance, "网络连接错误，请稍后再试", Toast.LENGTH_LONG).show();
    }

    public void dismiss() {
    }

}
