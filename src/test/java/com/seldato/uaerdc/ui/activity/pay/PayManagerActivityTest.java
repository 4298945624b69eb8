/*
 * Tests the payment settings screen PayManagerActivity and the pay-password screen SetPwdForpay
 * against BackendServer. Before each test, logIn starts the server and stores user 1's id, a
 * UserInfo built from "13800000001" and "123456", and user info with password-free payment off and
 * pay password "666666". The tests then compare the server's user 1 record, found by user(), and
 * the SPUtils entries "isOpenorClose" and "payPd" with the toasts shown. Covered are toggling
 * password-free payment, rolling the switch back on a refusal or no answer, the login-password
 * check, and the two-entry confirmation of a new pay password.
 */
package com.seldato.uaerdc.ui.activity.pay;

import android.app.Dialog;
import android.widget.EditText;

import com.jungly.gridpasswordview.GridPasswordView;
import com.kyleduo.switchbutton.SwitchButton;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.TestServer;
import com.seldato.uaerdc.model.bean.UserInfo;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.ui.activity.news.newutils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;
import stubserver.Data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PayManagerActivityTest {
    /**
     * Set in logIn; user() reads the live data from it.
     */
    private BackendServer server;

    @Before
    public void logIn() throws Exception {
        server = TestServer.start();
        PreferencesUtil preferences = new PreferencesUtil(RuntimeEnvironment.getApplication());
        preferences.setUserId("1");
        preferences.setUser(new UserInfo("13800000001", "123456"));
        // isAvoidPay 0 and pay password "666666" are the starting values that the tests change and
        // check against.
        preferences.setUserInfo("{\"isAvoidPay\":0,\"payPassword\":\"666666\"}");
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * Does a linear scan of the server's current user list for id 1 and returns null if that id is
     * missing.
     */
    private Data.User user() {
        for (Data.User user : server.getData().users) {
            if (user.id == 1) {
                return user;
            }
        }
        return null;
    }

    @Test
    public void switchTurnsPasswordFreePaymentOnAndOff() throws Exception {
        PayManagerActivity activity = Robolectric.setupActivity(PayManagerActivity.class);
        SwitchButton switchButton = activity.findViewById(R.id.switchButton);

        switchButton.setChecked(true);
        // The wait holds until both the server record and the local "isOpenorClose" entry, stored
        // as the string "1", show the new state.
        TestServer.waitFor(() -> user().isAvoidPay == 1 && "1".equals(SPUtils.get(activity, "isOpenorClose", "")));
        assertEquals("免密支付已打开", ShadowToast.getTextOfLatestToast());

        switchButton.setChecked(false);
        TestServer.waitFor(() -> user().isAvoidPay == 0 && "0".equals(SPUtils.get(activity, "isOpenorClose", "")));
        assertEquals("免密支付已关闭", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSwitchGoesBackWhenTheChangeFails() throws Exception {
        // This overwrites the id that logIn stored, before the screen is built, so the screen's
        // requests carry user 99.
        new PreferencesUtil(RuntimeEnvironment.getApplication()).setUserId("99");
        PayManagerActivity activity = Robolectric.setupActivity(PayManagerActivity.class);
        SwitchButton switchButton = activity.findViewById(R.id.switchButton);

        // the server refuses it (no such user)
        switchButton.setChecked(true);
        TestServer.waitFor(() -> "系统繁忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the switch is set back to off.
        assertFalse(switchButton.isChecked());

        // no answer at all
        TestServer.stop();
        switchButton.setChecked(true);
        TestServer.waitFor(() -> "网络有问题".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(switchButton.isChecked());
        // The local flag keeps its empty default through both failures, so a failed change writes
        // nothing to it.
        assertEquals("", SPUtils.get(activity, "isOpenorClose", ""));
    }

    @Test
    public void onlyTheLoginPasswordOpensThePayPasswordScreen() {
        PayManagerActivity activity = Robolectric.setupActivity(PayManagerActivity.class);
        // payLayout opens a dialog whose field R.id.Text takes the login password, checked on the
        // right button.
        TestServer.click(activity.findViewById(R.id.payLayout));
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText text = dialog.findViewById(R.id.Text);

        text.setText("654321");
        dialog.findViewById(R.id.permission_dialog_rightbt).performClick();
        assertEquals("密码输入错误", ShadowToast.getTextOfLatestToast());
        // A wrong password only shows a toast and starts nothing; the same dialog and field are
        // used again below.
        assertNull(shadowOf(activity).getNextStartedActivity());

        text.setText("123456");
        dialog.findViewById(R.id.permission_dialog_rightbt).performClick();
        // "123456" matches the UserInfo stored in logIn, and only then does SetPwdForpay start.
        assertEquals(SetPwdForpay.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePayPasswordIsStoredOnlyWhenTheConfirmMatches() throws Exception {
        SetPwdForpay activity = Robolectric.setupActivity(SetPwdForpay.class);
        GridPasswordView password = activity.findViewById(R.id.password);

        // The first entry is followed by a different second one, which must give the mismatch
        // toast.
        password.setText("123456");
        TestServer.click(activity.findViewById(R.id.sure));
        password.setText("654321");
        TestServer.click(activity.findViewById(R.id.sure));
        assertEquals("请输入相同的密码", ShadowToast.getTextOfLatestToast());
        // settle lets any request that might have gone out reach the server before the test checks
        // that the password is still "666666".
        TestServer.settle(300);
        assertEquals("666666", user().payPassword);

        // The first entry is kept after the mismatch, so one more "123456" acts as the
        // confirmation. The password is then stored on the server and under "payPd", and the
        // screen finishes.
        password.setText("123456");
        TestServer.click(activity.findViewById(R.id.sure));
        TestServer.waitFor(() -> "123456".equals(user().payPassword) && activity.isFinishing());
        assertEquals("123456", SPUtils.get(activity, "payPd", ""));
    }
}
