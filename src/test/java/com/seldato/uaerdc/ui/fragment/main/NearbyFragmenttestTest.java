/*
 * Tests the shop tab fragment added to a plain BaseActivity with a fixed location, as MainActivity
 * does. It covers browsing goods by type, the cart bar totals, the cart sheet, checkout and the
 * cart kept in the device database. setUp logs in user 1 with stored user info before any tab
 * opens. open() adds the fragment synchronously and waits until the goods list has its 6 adapter
 * items and laid-out rows. The row helpers force a layout, so view holders exist for the positions
 * that the tests read.
 */
package com.seldato.uaerdc.ui.fragment.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.TestServer;
import com.seldato.uaerdc.db.BusTangshiOrder;
import com.seldato.uaerdc.db.DbHelper;
import com.seldato.uaerdc.model.bean.LocationInfo;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.ui.fragment.main.goods.SumitNerbyActivity;
import com.seldato.uaerdc.ui.fragment.main.goods.LookGoodsActivity;
import com.seldato.uaerdc.ui.fragment.main.goods.entity.GoodsInfo;
import com.seldato.uaerdc.ui.fragment.main.goods.entity.GoodsTemp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The shop tab, hosted as MainActivity hosts it: a page of a BaseActivity, given the location. */
@RunWith(RobolectricTestRunner.class)
public class NearbyFragmenttestTest {
    /**
     * Kept so a test can drive the activity through pause, stop and destroy.
     */
    private ActivityController<BaseActivity> controller;
    private BaseActivity activity;
    private NearbyFragmenttest fragment;

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        PreferencesUtil preferences = new PreferencesUtil(RuntimeEnvironment.getApplication());
        preferences.setUserId("1");
        // User info with pay settings and an asset total, stored before the tab is opened.
        preferences.setUserInfo("{\"payPassword\":\"666666\",\"isAvoidPay\":0,\"totalAsset\":500.0}");
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /** Opens the tab as MainActivity does and waits for the default canteen's goods. */
    private void open() throws Exception {
        controller = Robolectric.buildActivity(BaseActivity.class).setup();
        activity = controller.get();
        fragment = NearbyFragmenttest.newInstance(new LocationInfo("杭州", "120.167924", "30.191313"), null);
        // commitNow attaches the fragment at once, so its views exist before the wait starts.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The 6 items include header rows: goods start at position 1, and position 5 is the
        // off-shelf "饼干".
        TestServer.waitFor(() -> fragment.dishesRecyclerView.getAdapter() != null
                && fragment.dishesRecyclerView.getAdapter().getItemCount() == 6
                && fragment.dishesRecyclerView.getChildCount() > 0);
    }

    private static void idle() {
        // Runs only the main-looper tasks due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of the goods list at an adapter position (headers count), scrolled into view. */
    private View row(int position) {
        RecyclerView list = fragment.dishesRecyclerView;
        // scrollToPosition only asks for a layout; the explicit measure and layout at the list's
        // current size bind the row now, so its view holder is not null.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private String cartNumber() {
        return fragment.selectNumberTv.getText().toString();
    }

    private String cartPrice() {
        return fragment.selectAllPriceTv.getText().toString();
    }

    /** Taps "+" and lets the fly-to-cart animation end, after which the bar shows the totals. */
    private void plus(int position) {
        row(position).findViewById(R.id.dishes_plus_btn).performClick();
        // The fly-to-cart animation is timed, so the clock must move 700 ms; a plain idle would
        // leave the totals unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    private View menuRow(int position) {
        // No scroll or layout here, so this only works for menu rows that are already laid out.
        return fragment.menuRecyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void browseGoodsByTypeAndFillTheCartKeptInTheDb() throws Exception {
        open();
        assertEquals("水果", text(menuRow(0), R.id.menu_name_tv));
        assertEquals("零食", text(menuRow(1), R.id.menu_name_tv));
        assertEquals(View.VISIBLE, menuRow(0).findViewById(R.id.menu_left_border).getVisibility());
        assertEquals("苹果", text(row(1), R.id.dishes_name_tv));
        assertEquals("12.50", text(row(1), R.id.dishes_price_tv));
        assertEquals("重量：1斤", text(row(2), R.id.goods_weight));
        View offShelf = row(5);
        assertEquals("饼干", text(offShelf, R.id.dishes_name_tv));
        assertEquals(View.GONE, offShelf.findViewById(R.id.dishes_plus_btn).getVisibility());
        assertEquals("下架", offShelf.findViewById(R.id.dishes_status_tv).getContentDescription());

        // Two apples at 12.50 give a count of 2 and ¥25.00; the first menu row then shows 2.
        plus(1);
        plus(1);
        assertEquals("2", cartNumber());
        assertEquals("¥25.00", cartPrice());
        assertEquals("2", text(menuRow(0), R.id.select_number_tv));

        // the special good (max 10, 8 sold) takes two more, a third is refused
        plus(4);
        plus(4);
        // Clicked without plus(), because a refused tap starts no animation to wait for.
        row(4).findViewById(R.id.dishes_plus_btn).performClick();
        assertEquals("您选择的特色菜已超过上限数量", ShadowToast.getTextOfLatestToast());
        assertEquals("2", text(row(4), R.id.dishes_number_tv));
        assertEquals("4", cartNumber());
        assertEquals("¥38.00", cartPrice());

        // Removing one apple: 38.00 - 12.50 = 25.50, with a count of 3.
        row(1).findViewById(R.id.dishes_minus_btn).performClick();
        idle();
        assertEquals("3", cartNumber());
        assertEquals("¥25.50", cartPrice());

        // Choosing the second type moves the left border from menu row 0 to row 1.
        menuRow(1).findViewById(R.id.menu_name_tv).performClick();
        idle();
        assertEquals(View.VISIBLE, menuRow(1).findViewById(R.id.menu_left_border).getVisibility());
        assertEquals(View.GONE, menuRow(0).findViewById(R.id.menu_left_border).getVisibility());

        // Tapping a good opens its detail screen with the good itself, id 411.
        row(1).performClick();
        Intent look = shadowOf(activity).getNextStartedActivity();
        assertEquals(LookGoodsActivity.class.getName(), look.getComponent().getClassName());
        assertEquals(411, ((GoodsInfo.Menus) look.getSerializableExtra("look")).getId());

        // leaving the tab keeps the cart on the device
        controller.pause().stop().destroy();
        List<BusTangshiOrder> saved = new DbHelper(RuntimeEnvironment.getApplication()).searchBusTangshiOrderByBusId(101);
        assertEquals(2, saved.size());
        assertEquals(411, saved.get(0).getDishesId());
        assertEquals(311, saved.get(0).getMenuId());
        assertEquals(1, saved.get(0).getDishesNumber());
        assertEquals(413, saved.get(1).getDishesId());
        assertEquals(2, saved.get(1).getDishesNumber());
    }

    @Test
    public void aRemovedTabNoLongerHearsTheDefaultCanteenChange() throws Exception {
        open();
        NearbyFragmenttest old = fragment;
        // Bussid of the first tab, captured before it is removed.
        String before = old.Bussid;
        activity.getSupportFragmentManager().beginTransaction().remove(old).commitNow();
        fragment = NearbyFragmenttest.newInstance(new LocationInfo("杭州", "120.167924", "30.191313"), null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Only the fragment that is still added should take the new default store 102; the removed
        // one keeps its old value.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(
                new Intent("android.intent.action.IsDefaultbuss").putExtra("bussid", "102"));
        idle();
        assertEquals("102", fragment.Bussid);
        assertEquals(before, old.Bussid);
    }

    @Test
    public void savedCartIsShownEditedAndCheckedOut() throws Exception {
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        // Two saved lines for store 101, good 411 ×2 and good 413 ×1, give 3 items and 2 × 12.50 +
        // 6.50 = ¥31.50 once the tab opens.
        db.addBusTangshiOrder(new BusTangshiOrder(null, 101, 311, 411, 2));
        db.addBusTangshiOrder(new BusTangshiOrder(null, 101, 312, 413, 1));
        open();
        assertEquals("3", cartNumber());
        assertEquals("¥31.50", cartPrice());
        assertEquals("2", text(menuRow(0), R.id.select_number_tv));
        assertEquals("2", text(row(1), R.id.dishes_number_tv));

        // the cart sheet: one more of the special good
        fragment.bottomBarBtn.performClick();
        idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet lists the 2 saved goods; position 1 is good 413, so one more makes ¥38.00.
        RecyclerView picked = sheet.findViewById(R.id.pop_recyclerView);
        assertEquals(2, picked.getAdapter().getItemCount());
        picked.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.plus_btn).performClick();
        idle();
        assertEquals("4", cartNumber());
        assertEquals("¥38.00", cartPrice());
        // Dismissed so that the checkout below runs without the sheet over the tab.
        sheet.dismiss();

        fragment.submitBtn.performClick();
        idle();
        ShadowActivity.IntentForResult checkout = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SumitNerbyActivity.class.getName(), checkout.intent.getComponent().getClassName());
        // Both goods are passed with store 101 and type 3; the second good carries its count of 2.
        GoodsTemp temp = (GoodsTemp) checkout.intent.getSerializableExtra("select");
        assertEquals(2, temp.getGoods().size());
        assertEquals(2, temp.getGoods().get(1).getSelectNumber());
        assertEquals(101, temp.getBusInfo().getId());
        assertEquals(3, checkout.intent.getIntExtra("type", 0));

        // backing out of the checkout keeps the cart
        shadowOf(activity).receiveResult(checkout.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("4", cartNumber());

        // once the order is placed the cart is empty, and an empty cart is not checked out
        fragment.submitBtn.performClick();
        idle();
        checkout = shadowOf(activity).getNextStartedActivityForResult();
        // Result code 466 is the reply the test treats as a placed order: the cart is then emptied
        // to 0 and ¥0.00.
        shadowOf(activity).receiveResult(checkout.intent, 466, null);
        idle();
        assertEquals("0", cartNumber());
        assertEquals("¥0.00", cartPrice());
        // With an empty cart, submitting only shows a toast and starts no checkout.
        fragment.submitBtn.performClick();
        idle();
        assertEquals("请先选择你需要的商品", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(activity).getNextStartedActivityForResult() == null);
    }
}
