package com.seldato.uaerdc.ui.activity;

import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/** What the tests of the main screen and the personal centre share. */
public final class MainTestSupport {

    private MainTestSupport() {
    }

    /**
     * The personal centre's pull-to-refresh header scrolls by posting itself again at once until
     * its time is over, but the main looper runs what is due without letting the clock go on, so
     * it would scroll for ever. This lets the clock go on by 1 ms whenever the main looper has
     * other work due, as time passes on a device while it works.
     */
    public static void keepClockGoing() {
        final Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (shadowOf(Looper.getMainLooper()).isIdle()) {
                    handler.postDelayed(this, 1);
                } else {
                    ShadowSystemClock.advanceBy(Duration.ofMillis(1));
                    handler.post(this);
                }
            }
        });
    }
}
