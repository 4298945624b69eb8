/*
 * Robolectric tests of the home page fragment, hosted by TestServer's Host activity and served by
 * a BackendServer that is started before each test and stopped after it. Each test seeds or
 * changes server data first, then calls open(), which chooses the fragment and waits for its first
 * stores. The tests then click views and read started intents through ShadowActivity, or hand
 * results back with receiveResult. They check the fragment's fields, its rows, the toasts and the
 * dialogs. The server, host and home fields are filled in afresh for each test, by setUp and by
 * open().
 */
package com.seldato.uaerdc.ui.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.seldato.uaerdc.R;
import com.seldato.uaerdc.TestServer;
import com.seldato.uaerdc.TestServer.Host;
import com.seldato.uaerdc.model.bean.LocationInfo;
import com.seldato.uaerdc.model.bean.LuckyInfo;
import com.seldato.uaerdc.model.bean.StoreInfo;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.ui.activity.mycomment.CommentActivity;
import com.seldato.uaerdc.ui.activity.mymessage.ShowMyMessageActivity;
import com.seldato.uaerdc.ui.activity.shopping.CityActivity;
import com.seldato.uaerdc.ui.activity.shopping.LuckyActivity;
import com.seldato.uaerdc.ui.activity.shopping.RestaurantActivity;
import com.seldato.uaerdc.ui.activity.shopping.SelectDishesActivity;
import com.xys.libzxing.zxing.activity.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import stubserver.BackendServer;
import stubserver.Data;

import static com.seldato.uaerdc.TestServer.click;
import static com.seldato.uaerdc.ui.fragment.main.HomeTestSupport.dialogMessage;
import static com.seldato.uaerdc.ui.fragment.main.HomeTestSupport.find;
import static com.seldato.uaerdc.TestServer.idle;
import static com.seldato.uaerdc.ui.fragment.main.HomeTestSupport.row;
import static com.seldato.uaerdc.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    /**
     * Location shared by every test here except the one that opens the page without a location.
     */
    private static final LocationInfo HANGZHOU = new LocationInfo("杭州", "120.167924", "30.191313");

    /**
     * Kept so tests can change the server's data before the page loads it.
     */
    private BackendServer server;
    private Host host;
    private HomeFragment home;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /** Opens the home page at the location and waits for its first page of stores. */
    private void open(LocationInfo location) throws Exception {
        // Host.page must be set before the host is built, because host.fragment is read right
        // after setup and the host takes its fragment from this supplier.
        Host.page = () -> HomeFragment.newInstance(location);
        host = Robolectric.buildActivity(Host.class).setup().get();
        home = (HomeFragment) host.fragment;
        // With no location no stores are loaded, so this wait would never end; the no-location
        // test idles instead and checks the empty state.
        if (location != null) {
            // Waits for both the store list and the carousel adapter, since the tests assert on
            // both right after open.
            waitFor(() -> !home.dataList.isEmpty() && home.pagerHeader.getAdapter().getCount() > 0);
        }
    }

    private void logIn(String userId) {
        new PreferencesUtil(RuntimeEnvironment.getApplication()).setUserId(userId);
    }

    /**
     * The start can follow an asynchronous server reply, so it is awaited. getNextStartedActivity
     * then consumes it, so the next call returns the start after it.
     */
    private Intent nextStarted() throws Exception {
        ShadowActivity shadow = shadowOf(host);
        waitFor(() -> shadow.peekNextStartedActivity() != null);
        return shadow.getNextStartedActivity();
    }

    private StoreInfo.BusinessUser store(Intent intent, String key) {
        // Throws ClassCastException if the extra under key is not a business user.
        return (StoreInfo.BusinessUser) intent.getExtras().getSerializable(key);
    }

    @Test
    public void showsLocationCarouselAndNearbyStoresPagedWithTheDeviceFilter() throws Exception {
        // Adds 16 stores (ids 300 to 315) at one point. With the stores already in the data the
        // list reaches 19: 15 on page one and 4 on page two, hence maxPage 2.
        for (int i = 0; i < 16; i++) {
            Data.Business b = new Data.Business();
            b.id = 300 + i;
            b.name = "餐厅" + i;
            b.type = 1;
            b.status = 1;
            b.longitude = "120.3";
            b.latitude = "30.3";
            b.createTime = new Date();
            server.getData().businesses.add(b);
        }
        open(HANGZHOU);

        assertEquals("杭州", home.addressTv.getText().toString());
        // Three carousel pages, and the indicator holds one child per page.
        assertEquals(3, home.pagerHeader.getAdapter().getCount());
        assertEquals(3, home.ci.getChildCount());
        assertEquals(15, home.dataList.size());
        assertEquals(2, home.maxPage);
        // nearest first
        assertEquals("第一食堂", home.dataList.get(0).getName());
        // Adapter position 2 is the first store, because two header rows come before the stores.
        View first = row(home.recyclerView, 2);
        assertEquals("第一食堂", ((TextView) first.findViewById(R.id.store_name_tv)).getText().toString());

        // scrolling to the end loads the second page
        RecyclerView list = find(home.recyclerView, RecyclerView.class);
        // Told records the adapter's notifications as text, so the exact inserted range can be
        // asserted.
        TestServer.Told told = new TestServer.Told();
        list.getAdapter().registerAdapterDataObserver(told);
        // A huge scroll reaches the list's end, which triggers the load of the next page.
        list.scrollBy(0, 100000);
        waitFor(() -> home.dataList.size() == 19);
        assertEquals(2, home.page);
        // Page two's 4 stores are inserted at position 17, right after 2 headers plus 15 stores.
        assertEquals(" inserted 17+4", told.ranges); // after the two headers and 15 stores

        // a pull-down empties the list; scrolling before its answer binds no old row
        list.scrollToPosition(0);
        // Binds the first store row before the refresh, so a view holder for old data exists.
        row(home.recyclerView, 2);
        home.recyclerView.autoRefresh(true);
        // Posted so that it runs after the refresh has emptied dataList, but before the server
        // answers; the scroll then checks that no stale row is bound.
        list.post(() -> {
            assertTrue(home.dataList.isEmpty());
            list.scrollBy(0, 100000);
        });
        waitFor(() -> home.dataList.size() == 15);

        // only the stores that have the device
        click((View) home.checkImage.getParent());
        waitFor(() -> home.isSelectDevice && home.dataList.size() == 1);
        assertEquals("第一食堂", home.dataList.get(0).getName());
    }

    @Test
    public void aCityThatCannotBeGeocodedKeepsTheLocation() throws Exception {
        open(HANGZHOU);
        // The city screen is started for a result, and the test answers it directly with the city
        // name.
        click(host.findViewById(R.id.address_btn));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("city", "三亚"));
        // idle(100) lets the failed geocoding reply arrive before the toast and the location are
        // checked.
        idle(100);
        assertEquals(host.getString(R.string.location_fail), ShadowToast.getTextOfLatestToast());
        assertEquals("杭州", home.locationInfo.getAddress());
        // The loading dialog is closed even though the lookup failed.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void storeOpensItsScreenAndShowsTheCountGivenBack() throws Exception {
        open(HANGZHOU);
        // Position 3 is the second store, dataList index 1, after the two headers.
        click(row(home.recyclerView, 3));

        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(SelectDishesActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals("第二食堂", store(started.intent, "bus_info").getName());
        assertTrue(started.intent.getBooleanExtra("isRestaurant", false));

        // The returned select_number 3 is written back into that store and shown on its row.
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("select_number", 3));
        idle(100);
        assertEquals(3, home.dataList.get(1).getSelectNumber());
        View row = row(home.recyclerView, 3);
        assertEquals("已选 3 份", ((TextView) row.findViewById(R.id.select_number_tv)).getText().toString());
    }

    @Test
    public void shortcutsOpenTheirScreensAndTheCanteenShortcutTheUsersFirstCanteen() throws Exception {
        // Sets user 3 before open; the canteen button then opens this user's first canteen,
        // "第二食堂".
        logIn("3");
        open(HANGZHOU);
        click(host.findViewById(R.id.restaurant_btn));
        Intent restaurant = nextStarted();
        assertEquals(RestaurantActivity.class.getName(), restaurant.getComponent().getClassName());
        assertEquals("杭州", ((LocationInfo) restaurant.getSerializableExtra("locationInfo")).getAddress());

        click(host.findViewById(R.id.hall_btn));
        Intent canteen = nextStarted();
        assertEquals(SelectDishesActivity.class.getName(), canteen.getComponent().getClassName());
        assertEquals("第二食堂", store(canteen, "bus_info").getName());
        assertTrue(canteen.getBooleanExtra("isShiTang", false));
        assertTrue(canteen.getBooleanExtra("isRestaurant", false));
    }

    @Test
    public void chosenCityIsGeocodedSavedAndItsStoresLoaded() throws Exception {
        open(HANGZHOU);
        click(host.findViewById(R.id.address_btn));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(CityActivity.class.getName(), started.intent.getComponent().getClassName());

        // The city screen is built from the very intent the home page started, so its result
        // matches that request.
        CityActivity city = Robolectric.buildActivity(CityActivity.class, started.intent).setup().get();
        ListView cities = (ListView) city.findViewById(R.id.city_list);
        // Position 1 of the city list yields "北京".
        cities.performItemClick(null, 1, 1);
        assertTrue(city.isFinishing());
        Intent chosen = shadowOf(city).getResultIntent();
        assertEquals("北京", chosen.getStringExtra("city"));

        // Cleared so that the wait below can only pass after the new city's stores have loaded.
        home.dataList.clear();
        shadowOf(host).receiveResult(started.intent, shadowOf(city).getResultCode(), chosen);
        waitFor(() -> "北京".equals(home.locationInfo.getAddress()) && !home.dataList.isEmpty());
        assertEquals("北京", home.addressTv.getText().toString());
        // Checks the geocoded coordinates to within 1e-6; the saved location must carry the same
        // latitude string.
        assertEquals(39.9042, Double.parseDouble(home.locationInfo.getLatitude()), 1e-6);
        assertEquals(116.4074, Double.parseDouble(home.locationInfo.getLongitude()), 1e-6);
        LocationInfo saved = new PreferencesUtil(host).getLoacation();
        assertEquals("北京", saved.getAddress());
        assertEquals(home.locationInfo.getLatitude(), saved.getLatitude());
    }

    @Test
    public void luckyDrawWithoutAndWithLogin() throws Exception {
        // The first tap is made logged out; the prize extra still lists 3 prizes.
        open(HANGZHOU);
        click(host.findViewById(R.id.lucky_btn));
        Intent guest = nextStarted();
        assertEquals(LuckyActivity.class.getName(), guest.getComponent().getClassName());
        assertFalse(guest.getBooleanExtra("isGetPrizeAble", true));
        assertEquals(3, ((LuckyInfo) guest.getSerializableExtra("prize")).getPrizes().size());

        // After logging in as user 1 the draw is allowed with 2 chances, and that count is saved
        // into the stored user info JSON.
        logIn("1");
        click(host.findViewById(R.id.lucky_btn));
        Intent user = nextStarted();
        assertTrue(user.getBooleanExtra("isGetPrizeAble", false));
        assertEquals(2, user.getIntExtra("prizeNumber", 0));
        assertTrue(new PreferencesUtil(host).getUserInfo().contains("\"drawPrizeCount\":2"));
    }

    @Test
    public void luckyDrawWithoutPrizesShowsTheError() throws Exception {
        // Setting every prize count to 0 before open makes the lucky draw show web_error, and no
        // screen is started.
        for (Data.Prize prize : server.getData().prizes) {
            prize.count = 0;
        }
        open(HANGZHOU);
        click(host.findViewById(R.id.lucky_btn));
        waitFor(() -> dialogMessage() != null);
        assertEquals(host.getString(R.string.web_error), dialogMessage());
        assertNull(shadowOf(host).peekNextStartedActivity());
    }

    @Test
    public void popupOpensMessagesCommentsAndTheScanner() throws Exception {
        open(HANGZHOU);
        // targets[i] is the screen expected for buttons[i]; the two arrays must stay in the same
        // order.
        Class<?>[] targets = {ShowMyMessageActivity.class, CommentActivity.class, CaptureActivity.class};
        int[] buttons = {R.id.message_btn, R.id.comment_btn, R.id.scanner_btn};
        for (int i = 0; i < buttons.length; i++) {
            // The popup is opened again on every pass, because tapping an entry closes it.
            click(home.popBtn);
            assertTrue(home.bubblePopupWindow.isShowing());
            click(home.bubblePopupWindow.getContentView().findViewById(buttons[i]));
            assertFalse(home.bubblePopupWindow.isShowing());
            assertEquals(targets[i].getName(), nextStarted().getComponent().getClassName());
        }
    }

    /** Hands the scanner's reply to the home page as if the camera had read the text. */
    private void scan(String text) {
        // The scanner is started for a result, and its reply is given the text under the "result"
        // extra.
        click(home.popBtn);
        click(home.bubblePopupWindow.getContentView().findViewById(R.id.scanner_btn));
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra("result", text));
    }

    @Test
    public void scannedTableAndStoreCodesOpenTheStoreWithTheirExtras() throws Exception {
        open(HANGZHOU);
        // A code beginning with 1 for store 101 opens that store with tableNumber "5", isSpel "1"
        // and codeId "T101-5", taken from its $-separated fields.
        scan("1$101$5$T101-5$1$x");
        ShadowActivity shadow = shadowOf(host);
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent table = shadow.getNextStartedActivityForResult().intent;
        assertEquals(SelectDishesActivity.class.getName(), table.getComponent().getClassName());
        assertEquals("第一食堂", store(table, "bus_info").getName());
        assertEquals("5", table.getStringExtra("tableNumber"));
        assertEquals("1", table.getStringExtra("isSpel"));
        assertEquals("T101-5", table.getStringExtra("codeId"));

        // A code beginning with 2 opens store 201 with no codeId extra.
        scan("2$201$x");
        waitFor(() -> shadow.peekNextStartedActivityForResult() != null);
        Intent shop = shadow.getNextStartedActivityForResult().intent;
        assertEquals("湖畔餐厅", store(shop, "bus_info").getName());
        assertNull(shop.getStringExtra("codeId"));
    }

    @Test
    public void badScannedCodesAreRefused() throws Exception {
        open(HANGZHOU);
        // One code has fewer fields than the table code above, and one begins with 9; both only
        // show the toast.
        for (String code : new String[]{"1$101$5", "9$101$x"}) {
            // Reset so that the toast asserted is the one from this code, not from the previous
            // pass.
            ShadowToast.reset();
            scan(code);
            assertEquals("二维码有误，请检查", ShadowToast.getTextOfLatestToast());
        }
        // a store the server does not know
        scan("2$999$x");
        waitFor(() -> dialogMessage() != null);
        assertNull(shadowOf(host).peekNextStartedActivityForResult());
    }

    @Test
    public void withoutLocationItSaysSoAndAsksForOne() throws Exception {
        open(null);
        // The page is idled, not awaited, since nothing loads without a location.
        idle(300);
        assertEquals(host.getString(R.string.location_fail), home.addressTv.getText().toString());
        assertEquals(View.VISIBLE, home.errorTitle.getVisibility());
        assertEquals(host.getString(R.string.location_fail), home.errorTitle.getText().toString());
        assertTrue(home.dataList.isEmpty());
        // The restaurant shortcut needs a location, so it shows a toast instead of starting a
        // screen.
        click(host.findViewById(R.id.restaurant_btn));
        assertEquals("请先选择位置", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(host).peekNextStartedActivity());
    }
}
