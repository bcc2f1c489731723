/*
 * Inspects every response body for err_code "USER_LOGIN" and, when found, clears the user on the
 * main thread and returns the app to the home screen. The body is read from a cloned buffer, so
 * the returned response can still be read downstream by callbacks such as StringCallback. Any
 * failure, including a body that is not JSON, is swallowed, and the original response is always
 * returned.
 */
package com.renrator.ky.android.http.httpcallback;

import android.os.Handler;
import android.os.Looper;

import com.renrator.ky.android.App;
import com.renrator.ky.android.activity.MainActivityNew;
import com.renrator.ky.android.bean.UserInfo;
import com.renrator.ky.android.util.Util;

import java.io.IOException;
import java.nio.charset.Charset;

import me.yokeyword.fragmentation.SupportActivity;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

public class UserLoginInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        ResponseBody responseBody;
        try {
            responseBody = response.body();
            BufferedSource source = responseBody.source();
            // This loads the whole body into the source's buffer, so it can be read without
            // draining the stream.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();
            // Reading the clone leaves the original buffer's bytes in place for the response's
            // consumer.
            String bodyString = buffer.clone().readString(charset(responseBody));
            JSONObject jsonObject = new JSONObject(bodyString);
            // This brace-less if governs the entire for loop below, which is posted to the main
            // thread: it changes screens and the activity list that the main thread uses.
            if (jsonObject.has("err_code") && "USER_LOGIN".equals(jsonObject.getString("err_code")))
                new Handler(Looper.getMainLooper()).post(() -> {
                    // Iterating from the end keeps the indexes still to visit valid after a remove
                    // shifts later elements.
                    for (int i = App.activitys.size() - 1; i >= 0; i--) {
                        SupportActivity supportActivity = App.activitys.get(i);
                        if (supportActivity != null) {
                            if (supportActivity instanceof MainActivityNew) {
                                // Replaces the user with a fresh UserInfo, then saves that
                                // object's mobile code with an empty second value.
                                App.setUserInfo(new UserInfo());
                                Util.saveUser(supportActivity, App.getUserInfo().getMobileCode(), "");
                                ((MainActivityNew) supportActivity).switchHome();
                            } else {
                                //关闭主界面以外的界面
                                if (!supportActivity.isFinishing())
                                    supportActivity.finish();
                                // The activity is removed from the list even if it was already
                                // finishing.
                                App.activitys.remove(supportActivity);
                            }
                        }
                    }
                });
        } catch (Exception e) {

        }

        return response;
    }

    private Charset charset(ResponseBody responseBody) {
        MediaType contentType = responseBody.contentType();
        // Uses the Content-Type charset, or UTF-8 when the header or its charset parameter is
        // absent.
        return contentType != null ? contentType.charset(okhttp3.internal.Util.UTF_8) : okhttp3.internal.Util.UTF_8;
    }
}
