/*
 * Wraps one okhttp Request and runs it on the shared client from OkHttpUtils. The client is looked
 * up at call time, so it reflects the latest initClient. execute() blocks and returns the raw
 * response. execute(callback) queues the call. A transport failure, a cancelled call, a non-2xx
 * code or any exception thrown while parsing goes to onError; only a parsed 2xx body reaches
 * onResponse. Both are posted to the main-thread handler.
 */
package com.renrator.okhttp.request;

import android.os.Handler;

import com.renrator.okhttp.OkHttpUtils;
import com.renrator.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One built request. execute() blocks and hands back the raw response; execute(callback) runs it
 * on OkHttp's threads, parses there and delivers onResponse/onError on the main thread.
 */
public class RequestCall {

    private final Request request;

    public RequestCall(Request request) {
        this.request = request;
    }

    /**
     * The returned Response belongs to the caller, who must close it; nothing here reads or closes
     * it.
     */
    public Response execute() throws IOException {
        return OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute();
    }

    public <T> void execute(final Callback<T> callback) {
        final Handler delivery = OkHttpUtils.getInstance().getDelivery();
        OkHttpUtils.getInstance().getOkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A call cancelled by tag after its response has already arrived is still
                    // reported as an error, so onResponse never sees it.
                    if (call.isCanceled()) {
                        sendError(call, new IOException("Canceled"));
                    } else if (!response.isSuccessful()) {
                        sendError(call, new IOException("request failed, response code is " + response.code()));
                    } else {
                        final T result = callback.parseNetworkResponse(response, 0);
                        delivery.post(() -> callback.onResponse(result, 0));
                    }
                } catch (Exception e) {
                    sendError(call, e);
                } finally {
                    // The response is closed on every branch, so parseNetworkResponse must read
                    // everything it needs before returning; onResponse only gets the parsed
                    // result.
                    response.close();
                }
            }

            private void sendError(Call call, Exception e) {
                delivery.post(() -> callback.onError(call, e, 0));
            }
        });
    }
}
