/*
 * Fills in LoginActivity's phone and password and presses login against the backend server. A
 * correct login finishes the activity, opens MainActivity, saves the user id and phone and sends
 * the saved push client id. An empty field, a wrong password and a frozen account each get a toast
 * and save no user id. setUp starts the server before building a fresh activity for each test, and
 * tearDown stops it.
 */
package com.seldato.uaerdc.ui.activity.login;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.seldato.uaerdc.R;
import com.seldato.uaerdc.TestServer;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.ui.activity.MainActivity;
import com.seldato.uaerdc.ui.activity.news.newutils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;
import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * The Robolectric application, used for preferences and for the expected string resources.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * Sets both fields and then clicks login. Callers either check at once (for a refusal made
     * before any request) or wait on the asynchronous result.
     */
    private void logIn(String phone, String password) {
        ((TextView) activity.findViewById(R.id.phone_edit)).setText(phone);
        ((TextView) activity.findViewById(R.id.password_edit)).setText(password);
        TestServer.click(activity.findViewById(R.id.login_btn));
    }

    @Test
    public void logInOpensTheMainScreenAndSendsTheClientId() throws Exception {
        // The client id is saved before login so the login has one to send. The last wait confirms
        // it reached user 1 on the server.
        SPUtils.put(app, "clientid", "cid-of-this-phone");
        logIn("13800000001", "123456");

        // Waiting for the activity to finish lets the asynchronous login complete before the
        // started screen and the saved preferences are read.
        TestServer.waitFor(() -> activity.isFinishing());
        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        PreferencesUtil preferences = new PreferencesUtil(app);
        assertEquals("1", preferences.getUserID());
        assertEquals("13800000001", preferences.getUser().getPhone());
        TestServer.waitFor(() -> "cid-of-this-phone".equals(user(1).clientId));
    }

    @Test
    public void emptyFieldIsRefusedAndTheLinksOpenTheirScreens() throws Exception {
        logIn("13800000001", "");
        // This refusal is checked without waiting, so it happens synchronously on the click,
        // before any request.
        assertEquals(app.getString(R.string.username_password_cannot_null_toast), ShadowToast.getTextOfLatestToast());

        TestServer.click(activity.findViewById(R.id.forget_btn));
        assertEquals(SearchPWActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        TestServer.click(activity.findViewById(R.id.sign_btn));
        assertEquals(ValidateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // settle(200) lets pending work run. A null result afterwards shows that each link started
        // exactly one screen and nothing else followed.
        TestServer.settle(200);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        logIn("13800000001", "654321");
        TestServer.waitFor(() -> app.getString(R.string.username_password_wrong_toast).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // An empty user id in preferences means the refused login saved nothing.
        assertEquals("", new PreferencesUtil(app).getUserID());
    }

    @Test
    public void frozenUserIsRefused() throws Exception {
        // This account is frozen in the server data, so even the correct password gets the freeze
        // toast.
        logIn("13800000002", "123456");
        TestServer.waitFor(() -> app.getString(R.string.username_freeze_toast).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("", new PreferencesUtil(app).getUserID());
    }

    /**
     * A linear search of the server's users by id; it returns null when no user matches.
     */
    private Data.User user(long id) {
        for (Data.User user : server.getData().users) {
            if (user.id == id) {
                return user;
            }
        }
        return null;
    }
}
