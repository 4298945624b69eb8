package com.seldato.uaerdc.support.getui;

import android.app.Application;
import android.content.Intent;

import com.igexin.sdk.PushManager;
import com.seldato.uaerdc.TestServer;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.ui.activity.login.TempSplashActivity;
import com.seldato.uaerdc.ui.activity.news.newutils.SPUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.BackendServer;
import stubserver.Data;

import static com.seldato.uaerdc.support.getui.DemoIntentServiceTest.nextStarted;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GetuiDemoIntentServiceTest {

    @After
    public void tearDown() {
        TestServer.stop();
    }

    @Test
    public void clientIdIsKeptAndSentOnAStartFromAPush() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushManager.getInstance().initialize(app, DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(app, GetuiDemoIntentService.class);
        Robolectric.buildIntentService(GetuiDemoIntentService.class, nextStarted(GetuiDemoIntentService.class)).create().handleIntent();
        String clientId = PushManager.getInstance().getClientid(app);
        assertEquals(clientId, SPUtils.get(app, "clientid", ""));

        BackendServer server = TestServer.start();
        new PreferencesUtil(app).setUserId("1");
        Robolectric.buildActivity(TempSplashActivity.class, new Intent(app, TempSplashActivity.class).putExtra("show", 1)).setup();

        TestServer.waitFor(() -> {
            for (Data.User user : server.getData().users) {
                if (user.id == 1) {
                    return clientId.equals(user.clientId);
                }
            }
            return false;
        });
    }
}
