/*
 * Robolectric tests of the address list screen, run against a backend that TestServer starts. The
 * first test logs in with no default address, then sets row 0 as the default and clears it again.
 * After each step it checks the toast, the server's user record, the row labels and the user JSON
 * cached in preferences. The second test makes the first load fail, pulls to refresh twice and
 * checks that each address appears once. tearDown stops the server after each test, including the
 * second one, which starts the server itself.
 */
package com.seldato.uaerdc.ui.activity.news;

import android.content.Intent;
import android.widget.TextView;

import com.seldato.uaerdc.R;
import com.seldato.uaerdc.TestServer;
import com.seldato.uaerdc.model.bean.GetUserInfo;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.ui.activity.news.newutils.GsonImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;
import stubserver.Data;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AdressActivityTest {

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * Reads the default-toggle label of the row at this adapter position.
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
     * wait for the row before calling this.
     */
    private static TextView button(AdressActivity activity, int row) {
        return (TextView) activity.xRecyclerview.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.setingdefalt);
    }

    @Test
    public void setsAndClearsTheDefaultAddress() throws Exception {
        BackendServer server = TestServer.start();
        // addressId 0 in the stored user JSON means the user starts with no default address, and
        // the intent below passes the same 0.
        ConfirmOrderActivityTest.logIn("1", "{\"addressId\":0}", ConfirmOrderActivityTest.CANTEEN_1, "", "");
        Data.User user = server.getData().users.get(0);
        // StoreControlFragment's "my address" row passes the user's current default address id
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdressActivity.class).putExtra("addressid", 0);
        AdressActivity activity = Robolectric.buildActivity(AdressActivity.class, intent).setup().get();
        // The toast is read straight after setup, so the no-default message must come from
        // creating the screen with addressid 0.
        assertEquals("您还没有设置默认地址", ShadowToast.getTextOfLatestToast());
        // Waiting for position 1 makes sure at least two rows are bound before row 0 is read and
        // row 1 is checked later.
        TestServer.waitFor(() -> activity.xRecyclerview.findViewHolderForAdapterPosition(1) != null);
        assertEquals("设为默认", button(activity, 0).getText().toString());

        button(activity, 0).performClick();
        // The wait covers both the server record and the rebound row 0, because the label only
        // changes after the list reloads.
        TestServer.waitFor(() -> user.addressId == 501 && activity.xRecyclerview.findViewHolderForAdapterPosition(0) != null
                && "取消默认".equals(button(activity, 0).getText().toString()));
        assertEquals("设置默认地址成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1号楼101", user.address);
        assertEquals("设为默认", button(activity, 1).getText().toString());
        // Proves that the new default was also written back to the locally cached user, and not
        // only to the server.
        assertEquals(501, cachedUser().getAddressId());
        assertEquals("1号楼101", cachedUser().getAddress());

        button(activity, 0).performClick();
        TestServer.waitFor(() -> user.addressId == 0 && activity.xRecyclerview.findViewHolderForAdapterPosition(0) != null
                && "设为默认".equals(button(activity, 0).getText().toString()));
        assertEquals("取消默认地址成功", ShadowToast.getTextOfLatestToast());
        assertEquals("", cachedUser().getAddress());
    }

    /**
     * Parses the user JSON that PreferencesUtil holds with GsonImpl. Each call reads the
     * preferences again, so it shows the latest write.
     */
    private static GetUserInfo.User cachedUser() {
        return GsonImpl.get().toObject(new PreferencesUtil(RuntimeEnvironment.getApplication()).getUserInfo(), GetUserInfo.User.class);
    }

    @Test
    public void pullingAfterAFailedFirstLoadShowsEachAddressOnce() throws Exception {
        ConfirmOrderActivityTest.logIn("1", "{\"addressId\":0}", ConfirmOrderActivityTest.CANTEEN_1, "", "");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdressActivity.class).putExtra("addressid", 0);
        // the server stops: the first load fails
        TestServer.start();
        TestServer.stop();
        AdressActivity activity = Robolectric.buildActivity(AdressActivity.class, intent).setup().get();
        TestServer.waitFor(() -> "网络有问题".equals(ShadowToast.getTextOfLatestToast()));
        // Restarts the server so that the refreshes below can succeed.
        TestServer.start();
        // pulled twice before the replies come
        activity.xRecyclerview.refresh();
        activity.xRecyclerview.refresh();
        TestServer.waitFor(() -> activity.xRecyclerview.getAdapter() != null);
        // Gives both pulls time to finish, so that a late duplicate would still show up in the
        // count.
        TestServer.settle(500);
        assertEquals(2, activity.xRecyclerview.getAdapter().getItemCount());
    }
}
