/*
 * Exercises ValidateActivity's phone check, its code request with countdown and its submit,
 * against the backend server. Each flow ends either in SignOnActivity with the phone passed on, or
 * in a refusal dialog or toast. Config.LAST_TIME is static and is reset to 0 before the activity
 * is built, so no value from an earlier test carries over. tearDown destroys the activity before
 * stopping the server. One test points BaseActivity.IP at a local HTTP server that redirects
 * posts.
 */
package com.seldato.uaerdc.ui.activity.login;

import android.app.Application;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.TestServer;
import com.seldato.uaerdc.model.config.Config;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ValidateActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Kept so that tearDown can destroy the activity.
     */
    private ActivityController<ValidateActivity> controller;
    private ValidateActivity activity;
    private TextView getCodeBtn;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        Config.LAST_TIME = 0;
        controller = Robolectric.buildActivity(ValidateActivity.class).setup();
        activity = controller.get();
        getCodeBtn = activity.findViewById(R.id.get_validate_btn);
    }

    @After
    public void tearDown() {
        controller.destroy(); // stops the countdown timer
        TestServer.stop();
    }

    private static String dialogMessage() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when the latest dialog is not an AlertDialog or is no longer showing, so a
        // dismissed earlier dialog never matches a message the test is waiting for.
        return dialog instanceof AlertDialog && dialog.isShowing() ? ((TextView) dialog.findViewById(android.R.id.message)).getText().toString() : null;
    }

    @Test
    public void newPhoneGetsACodeWithCountdownAndGoesOnToSignOn() throws Exception {
        // The get-code button starts unclickable. It becomes clickable once a phone the server
        // does not know has been typed and checked, which happens asynchronously.
        assertFalse(getCodeBtn.isClickable());
        ((EditText) activity.findViewById(R.id.phone_edit)).setText("13900000009");
        TestServer.waitFor(() -> getCodeBtn.isClickable());

        TestServer.click(getCodeBtn);
        EditText codeEdit = activity.findViewById(R.id.validate_edit);
        // Both conditions must hold: a six-digit code is filled in, and the button label shows the
        // countdown as a number in parentheses, then "s", then the try_again text.
        TestServer.waitFor(() -> codeEdit.getText().toString().matches("\\d{6}")
                && getCodeBtn.getText().toString().matches("\\(\\d+\\)s" + app.getString(R.string.try_again)));
        // The button stays unclickable while the countdown runs.
        assertFalse(getCodeBtn.isClickable());

        TestServer.click(activity.findViewById(R.id.next_step_btn));
        TestServer.waitFor(() -> app.getString(R.string.validate_success).equals(ShadowToast.getTextOfLatestToast()));
        Intent signOn = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignOnActivity.class.getName(), signOn.getComponent().getClassName());
        assertEquals("13900000009", signOn.getStringExtra("phone"));
    }

    @Test
    public void aRedirectedSubmitGoesNoFurther() throws Exception {
        // a timed-out session: the backend sends the post on to its login page
        HttpServer backend = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The handler answers a POST with a 302 to /login and no body. Anything else, including
        // the GET that follows the redirect, gets a 200 with the body "login".
        backend.createContext("/", exchange -> {
            boolean post = "POST".equals(exchange.getRequestMethod());
            exchange.getResponseHeaders().add("Location", "/login");
            // -1 tells HttpServer there is no body; 5 is the byte length of "login".
            exchange.sendResponseHeaders(post ? 302 : 200, post ? -1 : 5);
            exchange.getResponseBody().write(post ? new byte[0] : "login".getBytes());
            exchange.close();
        });
        backend.start();
        try {
            ((EditText) activity.findViewById(R.id.phone_edit)).setText("13900000009");
            ((EditText) activity.findViewById(R.id.validate_edit)).setText("123456");
            // The phone check finishes against TestServer first. Only after that is IP switched to
            // the redirecting server, so that only the submit goes there.
            TestServer.waitFor(() -> getCodeBtn.isClickable());
            BaseActivity.IP = "127.0.0.1:" + backend.getAddress().getPort();

            TestServer.click(activity.findViewById(R.id.next_step_btn));
            // The redirected submit must end in the session-timeout dialog and start no next
            // screen.
            TestServer.waitFor(() -> "登录超时，请重新登录".equals(dialogMessage()));
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            backend.stop(0);
        }
    }

    @Test
    public void registeredPhoneIsRefused() throws Exception {
        ((EditText) activity.findViewById(R.id.phone_edit)).setText("13800000001");
        // A registered phone brings up the user_exist dialog and leaves the get-code button
        // unclickable.
        TestServer.waitFor(() -> app.getString(R.string.user_exist).equals(dialogMessage()));
        assertFalse(getCodeBtn.isClickable());
    }

    @Test
    public void wrongCodeIsRefused() throws Exception {
        // Submitting with no phone is refused synchronously with a toast, before any request.
        TestServer.click(activity.findViewById(R.id.next_step_btn));
        assertEquals(app.getString(R.string.phone_cannot_null_toast), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.phone_edit)).setText("13900000009");
        ((EditText) activity.findViewById(R.id.validate_edit)).setText("000000");
        TestServer.click(activity.findViewById(R.id.next_step_btn));
        // A wrong code gets the validate_fail dialog and starts no next screen.
        TestServer.waitFor(() -> app.getString(R.string.validate_fail).equals(dialogMessage()));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
