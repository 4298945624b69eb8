/*
 * Opens MainActivity with different launch intents against the backend server, logged in as user
 * 1. The tests check its four pages, the location it chooses and saves, tab and back-key handling,
 * and how it reacts to the push extras "yao" and "push_busId". setUp starts the server, keeps the
 * test clock moving and stores the user id before any activity is built, and tearDown stops the
 * server. The tests read package-visible fields such as viewPager, fragments, locationInfo,
 * alphaIndicator and curItem, so renaming those fields breaks them.
 */
package com.seldato.uaerdc.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;

import com.seldato.uaerdc.R;
import com.seldato.uaerdc.TestServer;
import com.seldato.uaerdc.model.bean.LocationInfo;
import com.seldato.uaerdc.model.bean.StoreInfo;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.ui.activity.news.HomeHallFragment;
import com.seldato.uaerdc.ui.activity.shopping.SelectDishesActivity;
import com.seldato.uaerdc.ui.fragment.main.HomeFragment;
import com.seldato.uaerdc.ui.fragment.main.NearbyFragmenttest;
import com.seldato.uaerdc.ui.fragment.main.StoreControlFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

import static com.seldato.uaerdc.TestServer.click;
import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.user;
import static com.seldato.uaerdc.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen against the backend stand-in, logged in as user 1 (张三, canteens 101 and 102). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The running backend; its data shows what the activity sent, such as user 1's loginCount.
     */
    private BackendServer server;
    private PreferencesUtil preferences;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Posted before any activity exists, so the clock keeps moving through every idling of the
        // main looper in these tests.
        MainTestSupport.keepClockGoing();
        preferences = new PreferencesUtil(RuntimeEnvironment.getApplication());
        preferences.setUserId("1");
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * setup() takes the activity through create, start, resume and visible, so the work done on
     * opening has run before the test inspects the activity.
     */
    private MainActivity open(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    @Test
    public void showsFourPagesAtTheDefaultLocationAndLoadsTheUser() throws Exception {
        MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

        // Page order matters: later tests click tab 2 and expect the push extra to select index 3.
        assertEquals(4, main.viewPager.getAdapter().getCount());
        assertTrue(main.fragments.get(0) instanceof HomeFragment);
        assertTrue(main.fragments.get(1) instanceof HomeHallFragment);
        assertTrue(main.fragments.get(2) instanceof NearbyFragmenttest);
        assertTrue(main.fragments.get(3) instanceof StoreControlFragment);
        assertEquals(0, main.viewPager.getCurrentItem());

        // no location given or stored: the fixed default, stored as both locations
        assertEquals("杭州", main.locationInfo.getAddress());
        // The longitude is read from the chosen location and the latitude from the current one, so
        // both saved copies are checked.
        assertEquals("120.167924", preferences.getLoacation().getLongitude());
        assertEquals("30.191313", preferences.getCurLoacation().getLatitude());

        // the login is counted and the user stored
        waitFor(() -> preferences.getUserInfo().contains("张三"));
        // A count of exactly 1 shows the activity logged in once on opening and not again.
        assertEquals(1, user(server, 1).loginCount);

        // a tab shows its page
        click(main.alphaIndicator.getAlphaViews().get(2));
        // A tab click must move the pager and update curItem together.
        assertEquals(2, main.viewPager.getCurrentItem());
        assertEquals(2, main.curItem);
    }

    @Test
    public void aChosenLocationIsUsedBeforeTheCurrentOne() {
        // With both locations saved, the chosen one (setLocation) must win, and the first fragment
        // must receive it as its "locationInfo" argument.
        preferences.setLocation(new LocationInfo("北京", "116.40", "39.90"));
        preferences.setCurLocation(new LocationInfo("上海", "121.47", "31.23"));

        MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

        assertEquals("北京", main.locationInfo.getAddress());
        assertEquals("北京", ((LocationInfo) main.fragments.get(0).getArguments().getSerializable("locationInfo")).getAddress());
    }

    @Test
    public void openedFromAPushItShowsThePersonalCentre() {
        // A true "yao" extra opens the last page, index 3; only its tab should take the selected
        // colour, and the first tab must not.
        MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("yao", true));

        assertEquals(3, main.viewPager.getCurrentItem());
        int selected = main.getResources().getColor(R.color.main_tab_selected);
        assertEquals(selected, main.alphaIndicator.getAlphaViews().get(3).getCurrentTextColor());
        assertNotEquals(selected, main.alphaIndicator.getAlphaViews().get(0).getCurrentTextColor());
    }

    @Test
    public void aPushedStoreIsOpened() throws Exception {
        // The "push_busId" extra names store 102. The activity resolves it asynchronously and
        // starts SelectDishesActivity for a result. peek leaves that start queued, so the get
        // after the wait reads the same intent.
        MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("push_busId", "102"));

        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null
                && shadowOf(main).peekNextStartedActivityForResult().intent.getComponent().getClassName().equals(SelectDishesActivity.class.getName()));
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals("第二食堂", ((StoreInfo.BusinessUser) intent.getSerializableExtra("bus_info")).getName());
        assertTrue(intent.getBooleanExtra("isRestaurant", false));
    }

    @Test
    public void backTwiceLeaves() {
        MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

        // Two back presses are sent one after the other with no idling between them. The first
        // only shows the toast and keeps the activity; the second finishes it.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void otherKeysDoNotLeave() {
        MainActivity main = open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));

        // Two presses of another key must not count as the double back press.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertFalse(main.isFinishing());
    }
}
