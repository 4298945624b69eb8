/*
 * Robolectric tests of the canteen menu fragment as hosted by the dish-selection screen, run
 * against a stub backend with the user logged in. openMenu starts the screen from an intent built
 * by MenuTestSupport and waits until the rice dish is shown. tap, number and price then drive the
 * menu rows by dish name and read the cart bar. The tests cover the kind list, the cart sheet,
 * special-dish limits, keeping the cart across a restart through the database, checkout,
 * shared-table codes that sync picks with the server, load errors, and what the fragment stops
 * doing once it is stopped or destroyed.
 */
package com.seldato.uaerdc.ui.activity.news;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.TestServer;
import com.seldato.uaerdc.db.BusTangshiOrder;
import com.seldato.uaerdc.db.DbHelper;
import com.seldato.uaerdc.model.bean.Temp;
import com.seldato.uaerdc.support.utils.DateUtil;
import com.seldato.uaerdc.support.widget.MyBottomDialog;
import com.seldato.uaerdc.ui.activity.shopping.SelectDishesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;
import java.util.List;

import stubserver.BackendServer;
import stubserver.Data;

import static com.seldato.uaerdc.ui.activity.shopping.MenuTestSupport.CANTEEN_1;
import static com.seldato.uaerdc.TestServer.click;
import static com.seldato.uaerdc.TestServer.findText;
import static com.seldato.uaerdc.TestServer.idle;
import static com.seldato.uaerdc.ui.activity.shopping.MenuTestSupport.logIn;
import static com.seldato.uaerdc.ui.activity.shopping.MenuTestSupport.open;
import static com.seldato.uaerdc.ui.activity.shopping.MenuTestSupport.pageOf;
import static com.seldato.uaerdc.ui.activity.shopping.MenuTestSupport.rowOf;
import static com.seldato.uaerdc.ui.activity.shopping.MenuTestSupport.storeIntent;
import static com.seldato.uaerdc.ui.activity.shopping.MenuTestSupport.text;
import static com.seldato.uaerdc.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The canteen menu (OrderFragment) as the store screen hosts it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class OrderFragmentTest {
    private BackendServer server;
    private ActivityController<SelectDishesActivity> controller;
    private View root;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        logIn(true);
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    private void openMenu(Intent intent) throws Exception {
        controller = open(intent);
        root = controller.get().getWindow().getDecorView();
        // The rice row is the sign that the menu has loaded.
        waitFor(() -> findText(root, "米饭") != null);
    }

    private void tap(String dish, int id) {
        // Finds the row by its dish name, then clicks the given button inside it.
        click(rowOf(root, dish).findViewById(id));
    }

    private String number() {
        return text(root, R.id.select_number_tv);
    }

    private String price() {
        return text(root, R.id.select_all_price_tv);
    }

    @Test
    public void picksAKindAndDishesAndChangesThemInTheCartSheet() throws Exception {
        openMenu(storeIntent(CANTEEN_1));
        View kinds = root.findViewById(R.id.menu_recyclerView);
        click(rowOf(kinds, "汤"));
        // Only the tapped kind is selected.
        assertTrue(rowOf(kinds, "汤").isSelected());
        assertFalse(rowOf(kinds, "主食").isSelected());

        tap("米饭", R.id.plus_btn);
        tap("米饭", R.id.plus_btn);
        idle(600); // the fly-to-cart animation
        assertEquals("2", number());
        // Two rice at 1.50 each give a count of 2 and a total of ¥3.00.
        assertEquals("¥3.00", price());
        assertEquals("2", text(rowOf(root, "米饭"), R.id.number_tv));

        click(root.findViewById(R.id.bottom_bar_btn));
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof MyBottomDialog && sheet.isShowing());
        View sheetView = sheet.getWindow().getDecorView();
        // A short idle before the sheet's rows are looked up.
        idle(50);
        click(rowOf(sheetView, "米饭").findViewById(R.id.plus_btn));
        assertEquals("3", text(rowOf(sheetView, "米饭"), R.id.number_tv));
        assertEquals("3", number());
        // A plus in the sheet also updates the cart bar: three rice at 1.50 give ¥4.50.
        assertEquals("¥4.50", price());

        click(sheetView.findViewById(R.id.clear_btn));
        // Clearing empties the cart and dismisses the sheet.
        assertFalse(sheet.isShowing());
        assertEquals("0", number());
        assertEquals("¥0.00", price());
    }

    @Test
    public void aSpecialDishStopsAtItsLimitInTheListAndInTheSheet() throws Exception {
        for (Data.DayMenu day : server.getData().dayMenus) {
            if (day.menuId == 403) {
                day.maxCount = 4; // 3 sold: one left
            }
        }
        openMenu(storeIntent(CANTEEN_1));
        tap("红烧肉", R.id.plus_btn);
        tap("红烧肉", R.id.plus_btn);
        // The second plus goes past the one portion left, so it is refused with a toast and the
        // count stays at 1; the sheet applies the same limit.
        assertEquals("您选择的特色菜已超过上限数量", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(rowOf(root, "红烧肉"), R.id.number_tv));

        ShadowToast.reset();
        click(root.findViewById(R.id.bottom_bar_btn));
        View sheetView = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        idle(50);
        click(rowOf(sheetView, "红烧肉").findViewById(R.id.plus_btn));
        assertEquals("您选择的特色菜已超过上限数量", ShadowToast.getTextOfLatestToast());
        assertEquals("1", text(rowOf(sheetView, "红烧肉"), R.id.number_tv));
    }

    @Test
    public void theCartIsKeptWhenThePageIsLeftAndRestoredAfter() throws Exception {
        openMenu(storeIntent(CANTEEN_1));
        tap("米饭", R.id.plus_btn);
        tap("米饭", R.id.plus_btn);
        tap("清炒青菜", R.id.plus_btn);
        SelectDishesActivity activity = controller.get();
        activity.finish();
        ShadowActivity shadow = shadowOf(activity);
        // Finishing hands back the cart's dish count, 2 rice plus 1 greens.
        assertEquals(3, shadow.getResultIntent().getIntExtra("select_number", -1));
        controller.pause().stop().destroy();

        List<BusTangshiOrder> saved = new DbHelper(RuntimeEnvironment.getApplication()).searchBusTangshiOrderByBusId(101);
        // Two saved records for canteen 101, one for each dish.
        assertEquals(2, saved.size());

        openMenu(storeIntent(CANTEEN_1));
        assertEquals("3", number());
        // Restored from the database: 3 dishes for ¥7.00, which is 2 × 1.50 for the rice plus 4.00
        // for the greens.
        assertEquals("¥7.00", price());
        assertEquals("1", text(rowOf(root, "清炒青菜"), R.id.number_tv));
    }

    @Test
    public void submitsTheCartToCheckoutAndStartsAfreshAfterAnOrder() throws Exception {
        openMenu(storeIntent(CANTEEN_1));
        click(root.findViewById(R.id.submit_btn));
        // An empty cart is refused before any checkout starts.
        assertEquals("请先选择你需要的菜", ShadowToast.getTextOfLatestToast());

        tap("米饭", R.id.plus_btn);
        click(root.findViewById(R.id.submit_btn));
        Intent checkout = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), checkout.getComponent().getClassName());
        Temp temp = (Temp) checkout.getSerializableExtra("select");
        assertEquals(1, temp.getDishes().size());
        assertEquals("米饭", temp.getDishes().get(0).getName());
        assertEquals(1, temp.getDishes().get(0).getSelectNumber());
        assertEquals(3, checkout.getIntExtra("type", 0));
        // The checkout receives the cart as a Temp, type 3 and today's date.
        assertEquals(DateUtil.getYMDDate(new Date()), checkout.getStringExtra("Dtime"));

        // the checkout placed the order and emptied the saved cart
        BaseActivity.ERROR_CODE = -10001;
        // ERROR_CODE is set to -10001 just before the result arrives and must read -10000
        // afterwards, which shows that handling the result wrote it.
        shadowOf(controller.get()).receiveResult(checkout, 465, null);
        waitFor(() -> !rowOf(root, "米饭").findViewById(R.id.number_tv).isShown());
        assertEquals("0", number());
        assertEquals(-10000, BaseActivity.ERROR_CODE);
    }

    @Test
    public void atASharedTableTheTablesPicksAreShownAndAMinusIsSentBack() throws Exception {
        openMenu(storeIntent(CANTEEN_1, "isSpel", "1", "tableNumber", "5", "codeId", "T101-5"));
        assertEquals("扫码进入，该桌支持拼桌，请点餐", ShadowToast.getTextOfLatestToast());
        // The table's earlier picks arrive from the server: 2 dishes for ¥2.00.
        waitFor(() -> "2".equals(number()));
        assertEquals("¥2.00", price());

        tap("馒头", R.id.minus_btn);
        // The minus on the bun is sent back, leaving dish 402 at 1 in the table code's picks on
        // the server.
        waitFor(() -> server.getData().tableCodes.get(1).picks.get(402L) == 1);
    }

    @Test
    public void atATableWithAnOpenOrderTheOrderedDishesAreShown() throws Exception {
        openMenu(storeIntent(CANTEEN_1, "isSpel", "1", "tableNumber", "3", "codeId", "T101-3"));
        // Table 3 has an open order, so the sheet opens by itself and lists the dishes already
        // ordered.
        assertEquals("扫码进入，该桌正在拼桌，请点餐", ShadowToast.getTextOfLatestToast());
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet instanceof MyBottomDialog && sheet.isShowing());
        String ordered = text(sheet.getWindow().getDecorView(), R.id.last_order_tv);
        assertTrue(ordered, ordered.contains("米饭 x1") && ordered.contains("清炒青菜 x1"));
    }

    @Test
    public void aFailedLoadShowsItsError() throws Exception {
        TestServer.stop(); // nothing answers at the address any more
        controller = open(storeIntent(CANTEEN_1));
        View page = controller.get().getWindow().getDecorView();
        // The error title shows instead of the menu once the load fails.
        waitFor(() -> page.findViewById(R.id.error_title).isShown());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.error), text(page, R.id.error_title));
    }

    @Test
    public void aStoppedMenuStopsPollingItsTableAndAClosedOneIgnoresBroadcasts() throws Exception {
        openMenu(storeIntent(CANTEEN_1, "isSpel", "1", "tableNumber", "5", "codeId", "T101-5"));
        waitFor(() -> "2".equals(number()));
        final OrderFragment page = pageOf(controller.get(), OrderFragment.class);
        synchronized (server.getData()) { // the stand-in answers the next poll only once the screen has stopped
            idle(OrderFragment.SEARCH_TIME);
            controller.pause().stop();
        }
        TestServer.settle(1000);
        // After the held reply has been handled, the fragment's handler has no next poll queued.
        assertFalse(page.handler.hasMessages(OrderFragment.SEARCH_CODE));

        controller.destroy();
        String day = page.DTime;
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication());
        // After destroy, a new day and a new default canteen are broadcast; the fragment's day and
        // canteen must keep their old values, showing that its receivers no longer act.
        broadcasts.sendBroadcast(new Intent("android.intent.action.DishesDate").putExtra("Time", "2030-01-01"));
        broadcasts.sendBroadcast(new Intent("android.intent.action.IsDefaultbuss").putExtra("bussid", "102"));
        TestServer.settle(500);
        assertEquals(day, page.DTime);
        assertEquals("101", page.Bussid);
    }
}
