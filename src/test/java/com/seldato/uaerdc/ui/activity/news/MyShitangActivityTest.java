/*
 * Robolectric tests of the canteen list screen against a stub backend; they set the user id
 * directly in preferences rather than logging in. The first test follows a default switch from the
 * button through the server's user record, the local broadcast, the stored business info and the
 * reloaded list. The second checks that a user with no canteens gets a toast on load and again on
 * pull-to-refresh, without the screen closing.
 */
package com.seldato.uaerdc.ui.activity.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;

import com.seldato.uaerdc.R;
import com.seldato.uaerdc.TestServer;
import com.seldato.uaerdc.support.utils.PreferencesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;

import static com.seldato.uaerdc.TestServer.click;
import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.row;
import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.text;
import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.user;
import static com.seldato.uaerdc.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** My canteens against the backend stand-in: user 1 has canteens 101 (the default) and 102. */
@RunWith(RobolectricTestRunner.class)
public class MyShitangActivityTest {
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    @Test
    public void switchesTheDefaultCanteen() throws Exception {
        PreferencesUtil preferences = new PreferencesUtil(RuntimeEnvironment.getApplication());
        preferences.setUserId("1");
        final List<String> sent = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Collects the business id carried by each default-canteen broadcast, so the
                // broadcast can be checked after the click.
                sent.add(intent.getStringExtra("bussid"));
            }
        }, new IntentFilter("android.intent.action.IsDefaultbuss"));

        MyShitangActivity activity = Robolectric.buildActivity(MyShitangActivity.class).setup().get();
        final RecyclerView list = activity.xRecyclerview;
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("第一食堂", text(row(list, 0), R.id.dz));
        // Row 0, the current default 101, is marked as the one shown, and row 1 offers to become
        // the default.
        assertEquals("当前显示", text(row(list, 0), R.id.setingdefalt));
        assertEquals("设为默认", text(row(list, 1), R.id.setingdefalt));

        click(row(list, 1).findViewById(R.id.setingdefalt));
        // Waits for both the server record and the broadcast, since they arrive separately.
        waitFor(() -> user(server, 1).defaultBusinessId == 102 && !sent.isEmpty());
        assertEquals("设置默认食堂成功", ShadowToast.getTextOfLatestToast());
        assertEquals("102", sent.get(0));
        // The stored business info is checked by the id field in its JSON text.
        assertTrue(preferences.getBusInfo().contains("\"id\":102"));

        // the list is loaded again from the server
        waitFor(() -> list.getAdapter().getItemCount() == 2 && text(row(list, 1), R.id.setingdefalt).equals("当前显示")
                && text(row(list, 0), R.id.setingdefalt).equals("设为默认"));
    }

    @Test
    public void aUserWithoutCanteensCanPullToRefresh() throws Exception {
        new PreferencesUtil(RuntimeEnvironment.getApplication()).setUserId("2");
        // Clearing user 2's canteen ids on the server makes the list come back empty.
        user(server, 2).businessIds.clear();
        MyShitangActivity activity = Robolectric.buildActivity(MyShitangActivity.class).setup().get();
        waitFor(() -> "您还没有加入食堂".equals(ShadowToast.getTextOfLatestToast()));
        // Resetting the toast makes the second wait depend on a toast raised by the refresh, not
        // the one from the first load.
        ShadowToast.reset();
        activity.xRecyclerview.refresh();
        waitFor(() -> "您还没有加入食堂".equals(ShadowToast.getTextOfLatestToast()));
        // An empty result must not close the screen.
        assertFalse(activity.isFinishing());
    }
}
