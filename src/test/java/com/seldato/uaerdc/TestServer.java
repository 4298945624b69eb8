package com.seldato.uaerdc;

import android.os.Looper;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;

import stubserver.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts a fresh backend stand-in for a test and waits for replies on the main thread. */
public class TestServer {
    private static BackendServer server;

    /** A new stand-in on a free port, from the seed data, with the app pointed at it. */
    public static BackendServer start() throws Exception {
        stop();
        // ButterKnife takes one click per looper turn through a static flag; a test that ended
        // before the turn leaves it off, so it is set on again for the next test.
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        server = BackendServer.start(0);
        BaseActivity.IP = "127.0.0.1:" + server.getPort();
        BaseActivity.videoUrl = "http://" + BaseActivity.IP + "/video/";
        return server;
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until the condition holds (a reply arrived and was shown), for at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for the reply");
    }

    /** Clicks a view, then lets the looper turn, so that ButterKnife takes the next click too. */
    public static void click(android.view.View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Lets running requests finish for a while, for a check that nothing changed. */
    public static void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }
}
