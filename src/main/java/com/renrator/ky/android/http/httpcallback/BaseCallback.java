/*
 * Reads each response body, shows the server's error message as a toast, and passes only
 * successful payloads to the subclass. parseNetworkResponse reads the body once, posts the error
 * checks to the main looper and returns the body unchanged. onResponse(String, int) then parses
 * the same string again and calls the one-argument onResponse only when return_code is not "FAIL"
 * and result_code is true. onError does nothing, so failed requests produce no message here.
 */
package com.renrator.ky.android.http.httpcallback;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.renrator.ky.android.App;
import com.renrator.ky.android.util.Logger;
import com.renrator.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class BaseCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        // The OkHttp body can be read only once, so this string is both parsed for toasts and
        // returned for onResponse.
        String body = response.body().string();
        // Toasts need the main thread, and this runs on a network thread, so the checks are posted.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    final JSONObject jsonObject = new JSONObject(body);
                    // A body without return_code makes getString throw, which lands in the catch
                    // and shows the parse-error toast. For example,
                    // {"return_code":"FAIL","msg":"m"} toasts "m".
                    if (jsonObject.getString("return_code").equals("FAIL") || !jsonObject.has("result_code")) {//判断是不是error
                        if (jsonObject.has("return_msg")) {
                            Toast.makeText(App.instance, jsonObject.getString("return_msg"), Toast.LENGTH_SHORT).show();
                        } else if (jsonObject.has("msg")) {
                            Toast.makeText(App.instance, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }
                    else if (!jsonObject.getBoolean("result_code")) {//判断是不是error
                        if (jsonObject.has("err_code_des")) {
                            Toast.makeText(App.instance, jsonObject.getString("err_code_des"), Toast.LENGTH_SHORT).show();
                        } else if (jsonObject.has("return_msg")) {
                            Toast.makeText(App.instance, jsonObject.getString("return_msg"), Toast.LENGTH_SHORT).show();
                        } else if (jsonObject.has("msg")) {
                            Toast.makeText(App.instance, jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.i(Http.TAG, e.toString());
                    Toast.makeText(App.instance, "数据解析异常", Toast.LENGTH_SHORT).show();
                }
            }
        });
        return body;
    }

    @Override
    public void onResponse(String response, int id) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // This is the same error test as parseNetworkResponse, whose toast has already
            // reported these responses, so here they end silently.
            if (jsonObject.getString("return_code").equals("FAIL") || !jsonObject.has("result_code")) {//判断是不是error
                return;
            }
            if (jsonObject.getBoolean("result_code")) {//判断是不是有效数据
                // A false result_code falls through with no call, because its message was shown
                // earlier.
                onResponse(response);
            }
        } catch (Exception e) {
            Logger.i(Http.TAG, e.toString());
            Toast.makeText(App.instance, "数据解析异常", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
    }


    /**
     * 有数据成功返回
     *
     * @param response
     */
    public abstract void onResponse(String response);
}
