package com.seldato.uaerdc;

import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.function.Supplier;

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

    /** Records what a list's adapter is told: each full change, and each range changed or inserted. */
    public static class Told extends RecyclerView.AdapterDataObserver {
        public int changed;
        public String ranges = "";

        @Override
        public void onChanged() {
            changed++;
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            ranges += " changed " + positionStart + "+" + itemCount;
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            ranges += " inserted " + positionStart + "+" + itemCount;
        }
    }

    /** A small host for one page of the main screen, with its theme, as MainActivity hosts its pages. */
    public static class Host extends BaseActivity {
        /** Makes the page that the next host shows. */
        public static Supplier<Fragment> page;
        public Fragment fragment;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.MainTheme);
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(R.id.content_layout);
            setContentView(frame);
            fragment = page.get();
            getSupportFragmentManager().beginTransaction().add(R.id.content_layout, fragment, "page").commitNow();
        }
    }

    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper, its clock going on, until the condition holds (a reply arrived and was shown), for at most 10 s. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle(20);
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for the reply");
    }

    /** Lets the main looper's clock go on by the given time. */
    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Clicks a view, then lets the looper turn, so that ButterKnife takes the next click too. */
    public static void click(View view) {
        view.performClick();
        idle(50);
    }

    /** The shown TextView under view with the given text (the last drawn first), or null. */
    public static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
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
