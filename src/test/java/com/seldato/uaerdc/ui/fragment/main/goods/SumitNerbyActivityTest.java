/*
 * Runs the checkout screen SumitNerbyActivity under Robolectric against the local test server.
 * Each test logs user 1 in through PreferencesUtil and builds an intent carrying a GoodsTemp of
 * the chosen goods and shop. It opens the screen, which loads the shop's delivery addresses.
 * Paying follows a fixed order: pick an address in the pop window, tap submit, confirm the amount
 * in a dialog, then type the pay password unless password-free pay is on. A success finishes with
 * result 466 and adds a type-6 order to the server data. The other tests check that a wrong
 * password, a missing password, a low balance, an empty cart or a missing address stop the
 * payment.
 */
package com.seldato.uaerdc.ui.fragment.main.goods;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.seldato.uaerdc.R;
import com.seldato.uaerdc.TestServer;
import com.seldato.uaerdc.model.bean.StoreInfo;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.ui.activity.news.newutils.GsonImpl;
import com.seldato.uaerdc.ui.activity.pay.PayManagerActivity;
import com.seldato.uaerdc.ui.fragment.main.goods.entity.GoodsInfo;
import com.seldato.uaerdc.ui.fragment.main.goods.entity.GoodsTemp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.BackendServer;
import stubserver.Data;

import static com.seldato.uaerdc.TestServer.click;
import static com.seldato.uaerdc.TestServer.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SumitNerbyActivityTest {
    /** The default canteens as the shop tab keeps them in the preferences (JSON of their busUser). */
    private static final String CANTEEN_1 = "{\"id\":101,\"name\":\"第一食堂\",\"businessInfoAddress\":\"canteen1.png\"}";
    private static final String CANTEEN_2 = "{\"id\":102,\"name\":\"第二食堂\",\"businessInfoAddress\":\"canteen2.png\"}";
    /**
     * Saved user info for user 1: pay password 666666, password-free pay off, balance 500.0.
     */
    private static final String USER_1 = "{\"payPassword\":\"666666\",\"isAvoidPay\":0,\"totalAsset\":500.0}";

    /**
     * Kept so tests can read the orders, users and menus the server holds after a payment.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * Writes the login to preferences. The screen uses this JSON for its balance and password
     * checks: balanceTooLowIsRefused fails locally with 20.0 saved even though the server user
     * keeps 500.
     */
    private static void logIn(String userJson, String busJson) {
        PreferencesUtil preferences = new PreferencesUtil(RuntimeEnvironment.getApplication());
        preferences.setUserId("1");
        preferences.setUserInfo(userJson);
        preferences.setBusInfo(busJson);
    }

    /**
     * selectNumber is the quantity ordered. The line total is price × number, so 12.5 × 2 = 25.0.
     */
    private static GoodsInfo.Menus good(int id, int typeId, int busId, String name, double price, int number) {
        GoodsInfo.Menus menu = new GoodsInfo().new Menus();
        menu.setId(id);
        menu.setTypeId(typeId);
        menu.setBusinessId(busId);
        menu.setName(name);
        menu.setPrice(price);
        menu.setStatus(1);
        menu.setSelectNumber(number);
        return menu;
    }

    /** The intent the shop tab's "checkout" button starts this screen with. */
    private static Intent cart(String busJson, GoodsInfo.Menus... goods) {
        List<GoodsInfo.Menus> selects = new ArrayList<>();
        for (GoodsInfo.Menus m : goods) {
            selects.add(m);
        }
        GoodsTemp temp = new GoodsTemp();
        temp.setGoods(selects);
        temp.setBusInfo(GsonImpl.get().toObject(busJson, StoreInfo.BusinessUser.class));
        Bundle bundle = new Bundle();
        bundle.putSerializable("select", temp);
        bundle.putInt("type", 3);
        bundle.putBoolean("isShiTang", true);
        return new Intent(RuntimeEnvironment.getApplication(), SumitNerbyActivity.class).putExtras(bundle);
    }

    private static Intent fruitCart() {
        // Total: 12.5 × 2 + 8.0 × 1 = 33.0, shown as "33.00".
        return cart(CANTEEN_1, good(411, 311, 101, "苹果", 12.5, 2), good(412, 311, 101, "香蕉", 8.0, 1));
    }

    /** Opens the checkout and waits for the shop's delivery addresses. */
    private static SumitNerbyActivity open(Intent intent) throws Exception {
        SumitNerbyActivity activity = Robolectric.buildActivity(SumitNerbyActivity.class, intent).setup().get();
        // Only works for a shop that has addresses; the test for CANTEEN_2, which has none, builds
        // the activity directly and waits with settle instead.
        TestServer.waitFor(() -> !activity.addresslist.isEmpty());
        return activity;
    }

    private static String text(SumitNerbyActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void chooseAddress(SumitNerbyActivity activity, String address) {
        // Tapping the address row opens popWindow listing the loaded addresses. Tapping one must
        // copy its text into addressxq.
        click(activity.findViewById(R.id.AddressLayout));
        assertTrue(activity.popWindow.isShowing());
        click(findText(activity.popWindow.getContentView(), address));
        assertEquals(address, text(activity, R.id.addressxq));
    }

    /** Taps "pay" and "确定" in the "确认付款" dialog. */
    private static void pay(SumitNerbyActivity activity, String amount) {
        click(activity.findViewById(R.id.submit_btn));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The confirm dialog quotes the amount with two decimals, as shown in pay_tv.
        assertEquals("将从您的账户余额中扣除 【" + amount + "】 元,成功付款后商家会将商品派送到您的单位",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted after the dialog closes, so that the password pad or the request
        // exists before the caller goes on.
        ShadowLooper.idleMainLooper();
    }

    /** Types six digits on the pay-password pad. */
    private static void typePassword(String pwd) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView keys = dialog.findViewById(com.melmezo.mypwdinputlibrary.R.id.MyPwdInput_list);
        for (char c : pwd.toCharArray()) {
            // On the pad, the digits 1 to 9 sit at positions 0 to 8 and '0' at position 10. For
            // example, '6' gives 6 − 1 = 5.
            int position = c == '0' ? 10 : c - '1';
            keys.performItemClick(keys.getAdapter().getView(position, null, keys), position, position);
        }
    }

    /**
     * Type 6 marks the orders this screen places, so comparing counts before and after shows
     * whether a payment created one.
     */
    private List<Data.Order> shopOrders() {
        List<Data.Order> list = new ArrayList<>();
        for (Data.Order o : server.getData().orders) {
            if (o.userId == 1 && o.orderType == 6) {
                list.add(o);
            }
        }
        return list;
    }

    /**
     * Returns null when the server has no user with id 1.
     */
    private Data.User user1() {
        for (Data.User u : server.getData().users) {
            if (u.id == 1) {
                return u;
            }
        }
        return null;
    }

    @Test
    public void paysWithThePayPasswordForDeliveryToTheChosenAddress() throws Exception {
        logIn(USER_1, CANTEEN_1);
        int before = shopOrders().size();
        SumitNerbyActivity activity = open(fruitCart());
        // 33.00 = 12.5 × 2 + 8.0 × 1, formatted with two decimals.
        assertEquals("33.00", text(activity, R.id.pay_tv));
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals("苹果", text(activity, R.id.dishes_name_tv));
        // Each good gets one row, and dishes_name_tv is taken from the first.
        assertEquals(2, list.getAdapter().getItemCount());

        chooseAddress(activity, "3号楼大厅");
        ((EditText) activity.findViewById(R.id.remark_tv)).setText("放前台");
        pay(activity, "33.00");
        typePassword("666666");
        View content = activity.findViewById(android.R.id.content);
        TestServer.waitFor(() -> findText(content, "下单成功") != null);
        click(findText(content, activity.getString(R.string.confirm)));

        assertTrue(activity.isFinishing());
        // 466 is the result code this screen sets after a successful order.
        assertEquals(466, shadowOf(activity).getResultCode());
        List<Data.Order> orders = shopOrders();
        assertEquals(before + 1, orders.size());
        // New orders are appended, so the last one in the list is the one just placed.
        Data.Order order = orders.get(orders.size() - 1);
        assertEquals(101, order.busId);
        // 512 is the server's id for the address "3号楼大厅", so the chosen row's id is sent along
        // with its text.
        assertEquals(512, order.businessMarketAddressId);
        assertEquals("3号楼大厅", order.businessMarketAddress);
        assertEquals("放前台", order.info);
        assertEquals(2, order.orderMenus.size());
        assertEquals(33.0f, order.price, 0.001);
        // The server debited the order from the balance: 500.0 − 33.0 = 467.0.
        assertEquals(467.0f, user1().totalAsset, 0.001);
    }

    @Test
    public void paysWithoutThePasswordWhenPasswordFreeIsOn() throws Exception {
        // Password-free pay is switched on both on the server user and in the saved login, so no
        // password pad is shown and none is typed.
        user1().isAvoidPay = 1;
        logIn("{\"payPassword\":\"666666\",\"isAvoidPay\":1,\"totalAsset\":500.0}", CANTEEN_1);
        SumitNerbyActivity activity = open(cart(CANTEEN_1, good(413, 312, 101, "薯片", 6.5, 2)));
        chooseAddress(activity, "超市取货点A");
        // 6.5 × 2 = 13.0, shown as "13.00".
        pay(activity, "13.00");
        View content = activity.findViewById(android.R.id.content);
        TestServer.waitFor(() -> findText(content, "下单成功") != null);

        Data.Order order = shopOrders().get(shopOrders().size() - 1);
        assertEquals(511, order.businessMarketAddressId);
        assertEquals(13.0f, order.price, 0.001);
        // The order also updates soldCount of good 413 in the server's menu list.
        assertEquals(10, server.getData().menus.stream().filter(m -> m.id == 413).findFirst().get().soldCount);
    }

    @Test
    public void wrongPayPasswordPlacesNoOrder() throws Exception {
        logIn(USER_1, CANTEEN_1);
        int before = shopOrders().size();
        SumitNerbyActivity activity = open(fruitCart());
        chooseAddress(activity, "3号楼大厅");
        pay(activity, "33.00");
        typePassword("123456");
        // The failure shows as an AlertDialog carrying the message "支付密码错误", so the wait checks
        // both the dialog type and its text.
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && "支付密码错误".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        // No order was created and the balance is still 500, so a wrong password changes nothing
        // on the server.
        assertEquals(before, shopOrders().size());
        assertEquals(500.0f, user1().totalAsset, 0.001);
    }

    @Test
    public void withoutPayPasswordItSendsToTheSettings() throws Exception {
        // The saved user has no payPassword, so after the confirm dialog the screen asks the user
        // to set one instead of opening the pad.
        logIn("{\"isAvoidPay\":0,\"totalAsset\":500.0}", CANTEEN_1);
        SumitNerbyActivity activity = open(fruitCart());
        chooseAddress(activity, "3号楼大厅");
        pay(activity, "33.00");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("您还没有设置支付密码，请前往设置，以便支付",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals(PayManagerActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void balanceTooLowIsRefused() throws Exception {
        // With 20.0 saved and a total of 33.0, submit is refused with a toast before any dialog
        // opens.
        logIn("{\"payPassword\":\"666666\",\"isAvoidPay\":0,\"totalAsset\":20.0}", CANTEEN_1);
        SumitNerbyActivity activity = open(fruitCart());
        chooseAddress(activity, "3号楼大厅");
        click(activity.findViewById(R.id.submit_btn));
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void anEmptyCartIsNotSubmitted() throws Exception {
        logIn(USER_1, CANTEEN_1);
        // Built without open(): the test does not wait for addresses because the cart check comes
        // first.
        SumitNerbyActivity activity = Robolectric.buildActivity(SumitNerbyActivity.class, cart(CANTEEN_1)).setup().get();
        // Clears toasts shown during setup, so the latest toast comes from the submit tap.
        ShadowToast.reset();
        click(activity.findViewById(R.id.submit_btn));
        assertEquals("没有商品", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void shopWithoutAddressesAndNoAddressChosenAreRefused() throws Exception {
        logIn(USER_1, CANTEEN_2);
        SumitNerbyActivity activity = Robolectric.buildActivity(SumitNerbyActivity.class,
                cart(CANTEEN_2, good(431, 331, 102, "矿泉水", 2.0, 1))).setup().get();
        // The address list stays empty for this shop, so waitFor on it would never end; a fixed
        // wait lets the address request finish instead.
        TestServer.settle(500);
        click(activity.findViewById(R.id.AddressLayout));
        assertEquals("该商家没有设置收货地址", ShadowToast.getTextOfLatestToast());
        // With no address chosen, submit is refused before any dialog.
        click(activity.findViewById(R.id.submit_btn));
        assertEquals("请选择收货地址", ShadowToast.getTextOfLatestToast());
        assertEquals(null, ShadowDialog.getLatestDialog());
    }
}
