/*
 * Takes TempSplashActivity through its first-start guide, its permission request, a later start
 * and a launch from a push, and follows on into SplashActivity where the flow leads there.
 * answerGuide shows the guide, presses its last button and feeds one answer per requested
 * permission back into onRequestPermissionsResult. nextScreen skips started intents that have no
 * component, so only the app's own screens are compared. A grant leads through SplashActivity to
 * MainActivity and clears the first-load flag; a denial shows a dialog and closes without moving
 * on. Each test runs with the server started and then stopped.
 */
package com.seldato.uaerdc.ui.activity.login;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.igexin.sdk.PushManager;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.TestServer;
import com.seldato.uaerdc.support.getui.DemoPushService;
import com.seldato.uaerdc.support.getui.GetuiDemoIntentService;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

import stubserver.BackendServer;
import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TempSplashActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /** Shows the guide, presses its button and answers the permission request. */
    private TempSplashActivity answerGuide(int answer) {
        // The guide pager should show here because no test has saved the first-load flag as false
        // before calling this.
        TempSplashActivity activity = Robolectric.buildActivity(TempSplashActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.banner_splash_pager).isShown());
        TestServer.click(activity.findViewById(R.id.btn_last_main));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The code is checked so that the callback made by hand below uses the same request code
        // the activity asked with.
        assertEquals(TempSplashActivity.PERMISSION_REQUEST_CODE, request.requestCode);
        assertTrue(Arrays.asList(request.requestedPermissions).containsAll(Arrays.asList(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)));
        // One result per requested permission, all set to the same value. For example, if exactly
        // those three permissions were requested with a denial, the array is {-1, -1, -1}.
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, answer);
        // The test delivers the permission answer itself, so the callback is called directly.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return activity;
    }

    @Test
    public void firstStartGrantedGoesThroughSplashToMain() {
        TempSplashActivity activity = answerGuide(PackageManager.PERMISSION_GRANTED);

        Intent splash = nextScreen(activity);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // false means the granted path recorded that the guide is done, which
        // laterStartSkipsTheGuide relies on.
        assertFalse(new PreferencesUtil(app).getIsFirstLoad());

        // SplashActivity is built from the very intent TempSplashActivity started.
        SplashActivity splashActivity = Robolectric.buildActivity(SplashActivity.class, splash).setup().get();
        assertNull(nextScreen(splashActivity));
        // Nothing is started before SHOW_MILLIS. Idling the main looper for exactly that long
        // releases the delayed start of MainActivity.
        ShadowLooper.idleMainLooper(SplashActivity.SHOW_MILLIS, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals(MainActivity.class.getName(), nextScreen(splashActivity).getComponent().getClassName());
        assertTrue(splashActivity.isFinishing());
    }

    @Test
    public void refusedShowsItsDialogThenCloses() {
        TempSplashActivity activity = answerGuide(PackageManager.PERMISSION_DENIED);

        // Only the fixed ending of the dialog message is compared.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().endsWith("请在设置中打开"));
        assertFalse(activity.isFinishing());
        // Pressing the positive button closes the activity. The first-load flag stays true, so the
        // guide shows again on the next start.
        TestServer.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
        assertNull(nextScreen(activity));
        assertTrue(new PreferencesUtil(app).getIsFirstLoad());
    }

    @Test
    public void laterStartSkipsTheGuide() {
        // Saving false before setup makes the activity skip the guide and start SplashActivity
        // straight away.
        new PreferencesUtil(app).saveIsFirstLoad(false);
        TempSplashActivity activity = Robolectric.buildActivity(TempSplashActivity.class).setup().get();
        assertEquals(SplashActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openedFromPushGoesToThePersonalPageAndSendsTheClientId() throws Exception {
        new PreferencesUtil(app).setUserId("1");
        // An earlier start got this install's client id from the push service.
        PushManager.getInstance().initialize(app, DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(app, GetuiDemoIntentService.class);
        Intent delivery;
        // Takes started services in order until it reaches the one for GetuiDemoIntentService. The
        // loop body is empty; the condition does all the work.
        while (!(delivery = shadowOf(app).getNextStartedService()).getComponent().getClassName().equals(GetuiDemoIntentService.class.getName())) {
        }
        // Handling that delivery gives this install its client id before the splash screen opens.
        Robolectric.buildIntentService(GetuiDemoIntentService.class, delivery).create().handleIntent();

        // A "show" extra of 1 marks a launch from a push. The activity goes straight to
        // MainActivity with "yao" set, which MainActivityTest shows selects its last page.
        TempSplashActivity activity = Robolectric.buildActivity(TempSplashActivity.class,
                new Intent(app, TempSplashActivity.class).putExtra("show", 1)).setup().get();

        Intent main = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(main.getBooleanExtra("yao", false));
        assertTrue(activity.isFinishing());
        // The id is read after setup, and the wait checks that it is the value the activity sent
        // for user 1.
        String cid = PushManager.getInstance().getClientid(app);
        TestServer.waitFor(() -> cid.equals(user(1).clientId));
    }

    /** The next screen of the app that the activity started, past the system's permission dialog. */
    private static Intent nextScreen(android.app.Activity activity) {
        Intent intent;
        do {
            intent = shadowOf(activity).getNextStartedActivity();
        } while (intent != null && intent.getComponent() == null);
        return intent;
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
