/*
 * Stores a no-vibrate preference, sets up the push library, and pushes a pass-through message. It
 * then runs GetuiDemoIntentService and DemoIntentService by hand and checks the posted
 * notification's text, sound, vibration, light colour and defaults.
 */
package com.seldato.uaerdc.support.getui;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.igexin.sdk.PushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DemoIntentServiceTest {

    /** The next service the app started of the given class, skipping others. */
    static Intent nextStarted(Class<?> service) {
        // Takes intents off the started-service queue until one matches. Skipped intents are used
        // up, so a later call cannot find them; an empty queue raises AssertionError.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        throw new AssertionError("not started: " + service.getSimpleName());
    }

    @Test
    public void passThroughMessageBecomesANotificationAsThePreferencesSay() {
        Application app = RuntimeEnvironment.getApplication();
        // commit() writes at once, so the service reads isVibrate as false when it builds the
        // notification.
        app.getSharedPreferences("uaerdc_preferences", Context.MODE_PRIVATE).edit().putBoolean("isVibrate", false).commit();
        PushManager.getInstance().initialize(app, DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(app, GetuiDemoIntentService.class);
        // Clears services started during setup, so the lookups below see only those caused by the
        // message.
        shadowOf(app).clearStartedServices();

        assertTrue(PushManager.getInstance().pushTransmitMessage("您的订单已接单".getBytes()));
        // The intent service is built and run at once on the intent found, not through the system.
        Robolectric.buildIntentService(GetuiDemoIntentService.class, nextStarted(GetuiDemoIntentService.class)).create().handleIntent();
        List<String> feedback = PushManager.getInstance().getFeedback();
        // Checks the last feedback the push library recorded for the handled message.
        assertTrue(feedback.get(feedback.size() - 1).endsWith("/90001"));
        // Runs work posted to the main thread, which is what starts DemoIntentService.
        ShadowLooper.idleMainLooper();
        Robolectric.buildIntentService(DemoIntentService.class, nextStarted(DemoIntentService.class)).create().handleIntent();

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(DemoIntentService.NOTIFICATION_ID);
        assertEquals("您的订单已接单", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The sound URI carries a raw resource id; the next line checks that this id names
        // push_sound, so both numbers move together if the resource ids change.
        assertEquals("android.resource://com.seldato.uaerdc/2131230721", notification.sound.toString());
        assertEquals("push_sound", app.getResources().getResourceEntryName(2131230721));
        // No vibration pattern, following the isVibrate false stored above.
        assertNull(notification.vibrate);
        assertEquals(Color.BLUE, notification.ledARGB);
        // Only DEFAULT_LIGHTS is set, so sound and vibration come from the explicit fields, not
        // from the system defaults.
        assertEquals(Notification.DEFAULT_LIGHTS, notification.defaults);
    }
}
