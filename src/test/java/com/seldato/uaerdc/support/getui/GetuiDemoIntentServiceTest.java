/*
 * Checks that the push client id delivered to GetuiDemoIntentService is saved in shared
 * preferences, and that a later login through LoginActivity sends that id to the backend for user
 * 1. The push manager is initialized and the intent service registered before the delivery is
 * handled. The backend server runs only for the login half, and tearDown stops it after the test.
 */
package com.seldato.uaerdc.support.getui;

import android.app.Application;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.TestServer;
import com.seldato.uaerdc.ui.activity.login.LoginActivity;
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
    public void clientIdIsKeptAndSentAfterLogin() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PushManager.getInstance().initialize(app, DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(app, GetuiDemoIntentService.class);
        // nextStarted (from DemoIntentServiceTest) supplies the intent the push setup started for
        // this service, and handleIntent runs the delivery synchronously, so the id is stored
        // before the next line reads it.
        Robolectric.buildIntentService(GetuiDemoIntentService.class, nextStarted(GetuiDemoIntentService.class)).create().handleIntent();
        String clientId = PushManager.getInstance().getClientid(app);
        // The value saved under "clientid" must match what the push manager reports, which shows
        // the service stored the id it was given.
        assertEquals(clientId, SPUtils.get(app, "clientid", ""));

        BackendServer server = TestServer.start();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.phone_edit)).setText("13800000001");
        ((TextView) login.findViewById(R.id.password_edit)).setText("123456");
        TestServer.click(login.findViewById(R.id.login_btn));

        // The login request completes asynchronously, so waitFor re-checks this condition rather
        // than testing once; it holds only when user 1 exists on the server and carries the same
        // client id.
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
