/*
 * Sends the boot-completed broadcast, lets the main looper run the receiver, and checks two
 * things: LoginActivity was started as a new task, and the push service was started.
 */
package com.seldato.uaerdc.support.getui;

import android.app.Application;
import android.content.Intent;

import com.seldato.uaerdc.ui.activity.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static com.seldato.uaerdc.support.getui.DemoIntentServiceTest.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BootBroadcastReceiverTest {

    @Test
    public void bootOpensTheLoginAndStartsThePushService() {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        // The broadcast reaches the receiver only when the main looper runs.
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        // NEW_TASK is required because the activity is started from outside any activity.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // Skips other started services; it throws AssertionError if DemoPushService was never
        // started.
        nextStarted(DemoPushService.class);
    }
}
