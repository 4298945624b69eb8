/*
 * Sends a USER_PRESENT broadcast, idles the main looper so it is delivered, then asks nextStarted
 * for a start of DemoPushService. The return value is unused; the call itself is the check.
 */
package com.seldato.uaerdc.support.getui;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.seldato.uaerdc.support.getui.DemoIntentServiceTest.nextStarted;

@RunWith(RobolectricTestRunner.class)
public class OtherBroadcastReceiverTest {

    @Test
    public void broadcastRestartsThePushService() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        org.robolectric.shadows.ShadowLooper.idleMainLooper();

        nextStarted(DemoPushService.class);
    }
}
