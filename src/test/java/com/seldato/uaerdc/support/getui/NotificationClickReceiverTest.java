/*
 * Hands DemoIntentService a "push" string list so it posts a notification, then sends that
 * notification's content intent and checks that ShowMyMessageActivity is started in a new task.
 * The notification is looked up by DemoIntentService.NOTIFICATION_ID, so the service and this test
 * must use the same id.
 */
package com.seldato.uaerdc.support.getui;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.seldato.uaerdc.ui.activity.mymessage.ShowMyMessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationClickReceiverTest {

    @Test
    public void tapOnANotificationOpensTheMessageScreen() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent(app, DemoIntentService.class)
                .putStringArrayListExtra("push", new ArrayList<>(Collections.singletonList("新消息到了")));
        Robolectric.buildIntentService(DemoIntentService.class, push).create().handleIntent();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(nm).getNotification(DemoIntentService.NOTIFICATION_ID);

        // Whatever the PendingIntent targets is delivered through the main looper, so the looper
        // is idled before the started activity is read.
        notification.contentIntent.send();
        ShadowLooper.idleMainLooper();

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(ShowMyMessageActivity.class.getName(), started.getComponent().getClassName());
        // An activity started from a context that is not an activity, such as a receiver or
        // service, needs FLAG_ACTIVITY_NEW_TASK, so the flag bit must be set.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
