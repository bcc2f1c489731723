package com.renrator.ky.android;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Base of the tests that run the app's screens against stubs/server on a free port of this machine. */
public abstract class ServerTest {

    /** One port for the whole run: the app keeps addresses built from ky.host (HttpCode.upImg) in statics. */
    private static int port;
    protected HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(port);
        port = server.getAddress().getPort();
        System.setProperty("ky.host", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        server.stop(0);
        System.clearProperty("ky.host");
    }

    /** Runs the main looper, as Android would, until the condition holds (the server answers on OkHttp's threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }
}
