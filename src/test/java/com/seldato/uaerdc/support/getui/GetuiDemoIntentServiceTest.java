package com.seldato.uaerdc.support.getui;

import android.app.Application;

import com.igexin.sdk.PushManager;
import com.seldato.uaerdc.ui.activity.news.newutils.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.seldato.uaerdc.support.getui.DemoIntentServiceTest.nextStarted;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GetuiDemoIntentServiceTest {

    @Test
    public void clientIdArrivesAndIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        PushManager.getInstance().initialize(app, DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(app, GetuiDemoIntentService.class);

        Robolectric.buildIntentService(GetuiDemoIntentService.class, nextStarted(GetuiDemoIntentService.class)).create().handleIntent();

        assertEquals(PushManager.getInstance().getClientid(app), SPUtils.get(app, "clientid", ""));
    }
}
