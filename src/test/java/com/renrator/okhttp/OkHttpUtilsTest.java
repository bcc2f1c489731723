/*
 * A Robolectric test that starts a local JDK HTTP server, posts a form through OkHttpUtils, and
 * checks both the fields the server decodes and which callback gets the answer. Each test calls
 * post, which aims the request at the server's chosen port and then polls until result holds a
 * value. While polling it idles the main looper, so callbacks queued there can run. The server
 * answers 500 on path /fail and 200 on any other path, with the same JSON body either way.
 */
package com.renrator.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.renrator.okhttp.callback.Callback;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OkHttpUtilsTest {

    private HttpServer server;
    /**
     * Written by the server's handler thread and read by the test thread, so it is a concurrent
     * map.
     */
    private final Map<String, String> received = new ConcurrentHashMap<>();
    /**
     * Single slot shared with the callbacks: the parsed String on success, the Exception on error,
     * and null while still waiting.
     */
    private final Object[] result = new Object[1];
    private boolean onMainThread;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, which post reads back through getAddress.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The \A delimiter makes next() return the whole request body as one token.
            String body = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next();
            for (String pair : body.split("&")) {
                // A limit of 2 keeps any '=' inside a value as part of that value.
                String[] kv = pair.split("=", 2);
                received.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
            }
            boolean fail = exchange.getRequestURI().getPath().equals("/fail");
            byte[] answer = "{\"result_code\":\"true\"}".getBytes(StandardCharsets.UTF_8);
            // The body is sent even with status 500, so failure must be detected from the status
            // alone.
            exchange.sendResponseHeaders(fail ? 500 : 200, answer.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(answer);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private void post(String path) throws Exception {
        // The first test checks on the server side that the int 10 arrives as "10" and the null
        // mobileCode arrives as an empty string.
        OkHttpUtils.post().url("http://127.0.0.1:" + server.getAddress().getPort() + path).tag("1004")
                .addDatas("type", "1004").addDatas("count", 10).addDatas("mobileCode", null)
                .addParams("data", "{\"reason\":\"请假\"}")
                .build().execute(new Callback<String>() {
                    @Override
                    public String parseNetworkResponse(Response response, int id) throws Exception {
                        return "parsed:" + response.body().string();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        result[0] = e;
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        onMainThread = Looper.myLooper() == Looper.getMainLooper();
                        result[0] = response;
                    }
                });
        // Up to 200 rounds of 25 ms, about five seconds. Each idle runs whatever was posted to the
        // main looper, so onResponse or onError can fire.
        for (int i = 0; i < 200 && result[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void postsFormFieldsAndDeliversParsedAnswerOnMainThread() throws Exception {
        post("/app");
        assertEquals("1004", received.get("type"));
        assertEquals("10", received.get("count"));
        assertEquals("", received.get("mobileCode"));
        assertEquals("{\"reason\":\"请假\"}", received.get("data"));
        assertEquals("parsed:{\"result_code\":\"true\"}", result[0]);
        // Set by onResponse by comparing the current looper with the main looper.
        assertTrue(onMainThread);
    }

    @Test
    public void serverErrorGoesToOnError() throws Exception {
        post("/fail");
        // A 500 status must end in onError with an IOException, not in onResponse with the parsed
        // body.
        assertTrue(result[0] instanceof java.io.IOException);
    }
}
