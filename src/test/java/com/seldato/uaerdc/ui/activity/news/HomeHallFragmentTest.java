/*
 * Robolectric tests of the canteen hall fragment, hosted in TestServer.Host. setUp gives Host a
 * page factory for a fixed location. open stores a user id and JSON, builds the host and waits
 * until a canteen name shows. Tests check which canteen is shown and stored, its notice, tabs and
 * date picker, and collecting and uncollecting against the server's collect list. They also check
 * the redirect to login without a user id, and reloads set off by the IsDefaultbuss broadcast.
 */
package com.seldato.uaerdc.ui.activity.news;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.seldato.uaerdc.TestServer;
import com.seldato.uaerdc.TestServer.Host;
import com.seldato.uaerdc.model.bean.LocationInfo;
import com.seldato.uaerdc.support.utils.DateUtil;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.ui.activity.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.BackendServer;
import stubserver.Data;

import static com.seldato.uaerdc.TestServer.click;
import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.clickAlert;
import static com.seldato.uaerdc.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The canteen hall against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HomeHallFragmentTest {

    private BackendServer server;
    private PreferencesUtil preferences;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        preferences = new PreferencesUtil(RuntimeEnvironment.getApplication());
        // Set before any test builds Host, whose fragment field is read as the hall.
        Host.page = () -> HomeHallFragment.newInstance(new LocationInfo("杭州", "120.167924", "30.191313"), null);
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /** Opens the hall logged in as the user, with the user stored as the main screen stores it. */
    private HomeHallFragment open(String userId) throws Exception {
        preferences.setUserId(userId);
        preferences.setUserInfo("{\"id\":" + userId + ",\"payPassword\":\"666666\",\"isAvoidPay\":0}");
        final HomeHallFragment hall = (HomeHallFragment) Robolectric.buildActivity(Host.class).setup().get().fragment;
        // An empty name means the canteen has not loaded, so tests only assert after this.
        waitFor(() -> hall.storeNameTv.getText().length() > 0);
        return hall;
    }

    /**
     * Finds user's canteen collect (type 1) for this business, or null when the server holds none.
     */
    private Data.Collect collectOf(long userId, long businessId) {
        for (Data.Collect c : server.getData().collects) {
            if (c.userId == userId && c.type == 1 && c.businessId == businessId) {
                return c;
            }
        }
        return null;
    }

    @Test
    public void showsTheDefaultCanteenItsNoticeAndTheMenuDates() throws Exception {
        final HomeHallFragment hall = open("1");

        assertEquals("第一食堂", hall.storeNameTv.getText().toString());
        assertTrue(preferences.getBusInfo().contains("\"id\":101"));
        assertEquals(View.VISIBLE, hall.home_root_image.getVisibility());
        waitFor(() -> hall.storeNoticeTv.getText().toString().equals("本周五午餐加餐，欢迎预订"));
        assertEquals(2, hall.tabTitle.getTabCount());
        assertEquals("商家", hall.tabTitle.getTabAt(0).getText().toString());
        // Only the first ten characters of DateUtil.getCurDate are compared with the label.
        assertEquals(DateUtil.getCurDate().substring(0, 10), hall.Seclectdate.getText().toString());

        // the date list offers the next 7 days; a pick is shown and sent to the menu
        final List<String> sent = new ArrayList<>();
        // Registered before the pick, so the DishesDate broadcast cannot be missed.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                sent.add(intent.getStringExtra("Time"));
            }
        }, new IntentFilter("android.intent.action.DishesDate"));
        click(hall.Seclectdate);
        assertEquals(View.VISIBLE, hall.listDate.getVisibility());
        assertEquals(7, hall.listDate.getAdapter().getCount());
        String day = (String) hall.listDate.getAdapter().getItem(2);
        // Passes a null view, so the pick goes through the list's item click with position 2 only.
        hall.listDate.performItemClick(null, 2, 2);
        assertEquals(day, hall.Seclectdate.getText().toString());
        assertEquals(View.GONE, hall.listDate.getVisibility());
        // The broadcast may arrive after the click returns, so the test waits before reading it.
        waitFor(() -> !sent.isEmpty());
        assertEquals(day, sent.get(0));
    }

    @Test
    public void theOnlyCanteenIsStoredAndWithoutABannerShowsNone() throws Exception {
        // user 3 has only the second canteen, which is not a default one and has no banner picture
        final HomeHallFragment hall = open("3");

        assertEquals("第二食堂", hall.storeNameTv.getText().toString());
        assertTrue(preferences.getBusInfo().contains("\"id\":102"));
        assertEquals(View.GONE, hall.home_root_image.getVisibility());
    }

    @Test
    public void collectsAndUncollectsTheCanteen() throws Exception {
        // Seeds a collect of canteen 101 for user 1, so the hall opens as already collected.
        Data.Collect seeded = new Data.Collect();
        seeded.id = 7001;
        seeded.userId = 1;
        seeded.type = 1;
        seeded.businessId = 101;
        seeded.createTime = new Date();
        server.getData().collects.add(seeded);
        final HomeHallFragment hall = open("1");
        waitFor(() -> hall.hasCollect);

        // collected: asks first, then removes it
        click(hall.collectionBtn);
        // Uncollecting asks for confirmation first, and the record goes only after the positive
        // answer.
        clickAlert(hall.getActivity(), "确定");
        waitFor(() -> !hall.hasCollect);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        // Confirms that the record is gone on the server and not only on screen.
        assertEquals(null, collectOf(1, 101));

        // not collected: collects at once
        click(hall.collectionBtn);
        waitFor(() -> hall.hasCollect);
        assertTrue(collectOf(1, 101) != null);
    }

    @Test
    public void withoutALoginItOpensTheLogin() {
        // An empty user id sends the host to LoginActivity and finishes it.
        preferences.setUserId("");
        Host host = Robolectric.buildActivity(Host.class).setup().get();

        assertEquals(LoginActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(host.isFinishing());
    }

    @Test
    public void aReloadToAnotherCanteenShowsItsPagesAndHeartAndARemovedHallNoLongerReloads() throws Exception {
        Data.User user = server.getData().users.get(0);
        user.defaultBusinessId = 102; // collected by user 1 in the seed
        final HomeHallFragment hall = open("1");
        waitFor(() -> hall.hasCollect);

        // The next reload should land on canteen 101. In the seed, unlike test 3's added record,
        // user 1 has not collected 101.
        user.defaultBusinessId = 101;
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        broadcasts.sendBroadcast(new Intent("android.intent.action.IsDefaultbuss"));
        waitFor(() -> "第一食堂".equals(hall.storeNameTv.getText().toString()));
        // Lets late replies arrive, so a stale heart state for 102 would show up.
        TestServer.settle(500);
        assertFalse(hall.hasCollect);
        assertTrue(hall.orderFragment.isAdded()); // the menu page shown is the first canteen's

        // After removal, a broadcast must not reload the hall. The emptied bus info staying empty
        // shows that no reload stored a canteen.
        hall.getFragmentManager().beginTransaction().remove(hall).commitNow();
        preferences.setBusInfo("");
        broadcasts.sendBroadcast(new Intent("android.intent.action.IsDefaultbuss"));
        TestServer.settle(1000);
        assertEquals("", preferences.getBusInfo());
    }
}
