/*
 * Runs in parseNetworkResponse before the subclass sees the body: it parses the JSON and, for
 * server errors, posts a toast with the server's message to App.getActivity()'s UI thread. The
 * body is always returned unchanged, so the subclass's onResponse must repeat the success check.
 * For example, {"return_code":"FAIL","return_msg":"m"} toasts "m", while {"return_code":"SUCCESS"}
 * without result_code counts as an error but shows no toast.
 */
package com.renrator.ky.android.http.httpcallback;

import android.widget.Toast;

import com.renrator.ky.android.App;
import com.renrator.ky.android.util.Logger;
import com.renrator.okhttp.callback.Callback;

import java.io.IOException;

import me.yokeyword.fragmentation.SupportActivity;

import okhttp3.Response;

import org.json.JSONObject;

public abstract class StringCallback extends Callback<String> {

    @Override
    public String parseNetworkResponse(Response response, int id) throws IOException {
        // The OkHttp body is one-shot, so this string is reused for parsing and the return value.
        String body = response.body().string();
        try {
            final JSONObject jsonObject = new JSONObject(body);
                // Returning here means getBoolean is never called on a missing result_code, which
                // would throw.
                if (jsonObject.getString("return_code").equals("FAIL")||!jsonObject.has("result_code")) {//判断是不是error
                    App.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            try {
                                // getString throws a checked JSONException, so the Runnable needs
                                // its own try block.
                                if (jsonObject.has("return_msg")) {
                                    Toast.makeText(App.getActivity(), jsonObject.getString("return_msg"), Toast.LENGTH_SHORT).show();
                                } else if (jsonObject.has("msg")) {
                                    Toast.makeText(App.getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    return body;
                }

                // The error messages are taken in order: err_code_des, then return_msg, then msg.
                if (!jsonObject.getBoolean("result_code")) {//判断是不是error
                    App.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (jsonObject.has("err_code_des")){
                                    Toast.makeText(App.getActivity(), jsonObject.getString("err_code_des"), Toast.LENGTH_SHORT).show();
                                } else if (jsonObject.has("return_msg")) {
                                    Toast.makeText(App.getActivity(), jsonObject.getString("return_msg"), Toast.LENGTH_SHORT).show();
                                }else  if (jsonObject.has("msg")) {
                                    Toast.makeText(App.getActivity(), jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    return body;
                }
        } catch (Exception e) {
            // This catches bodies that are not JSON, a missing return_code, or a non-boolean
            // result_code.
            e.printStackTrace();
            Logger.i(Http.TAG, e.toString());
            // Toasts on the first non-null, non-finishing activity, through its UI thread as above.
            // If there is none, nothing is shown.
            for (final SupportActivity supportActivity:App.activitys){
                if (supportActivity!=null&&!supportActivity.isFinishing()){
                    supportActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(supportActivity, "数据解析异常", Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                }
            }
        }
        // Successful responses and parse failures both return the raw body.
        return body;

    }


}
