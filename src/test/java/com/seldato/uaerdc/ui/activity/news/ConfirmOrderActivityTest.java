/*
 * Robolectric tests of the checkout screen. Each test runs against a backend that setUp starts and
 * tearDown stops. logIn writes the user, canteen and pay settings to preferences, cart builds the
 * launch intent with the chosen dishes, and open waits until a meal period has loaded. Tests click
 * views, answer the seat or address pick with receiveResult, confirm the payment dialog and type
 * on the password pad. They then check the orders and balances held in the server data. logIn, day
 * and CANTEEN_1 are package-visible, and AdressActivityTest reuses them.
 */
package com.seldato.uaerdc.ui.activity.news;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.TestServer;
import com.seldato.uaerdc.model.bean.DishesInfo;
import com.seldato.uaerdc.model.bean.Temp;
import com.seldato.uaerdc.support.utils.DateUtil;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.ui.activity.news.newutils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import stubserver.BackendServer;
import stubserver.Data;

import static com.seldato.uaerdc.TestServer.click;
import static com.seldato.uaerdc.TestServer.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest {
    /**
     * "09:00:00" occurs only as breakfastTimeEnd, so the replace in passedCutOffIsRefused changes
     * just that cut-off.
     */
    static final String CANTEEN_1 = "{\"id\":101,\"name\":\"第一食堂\",\"businessInfoAddress\":\"canteen1.png\","
            + "\"breakfastTimeEnd\":\"09:00:00\",\"lunchTimeEnd\":\"13:30:00\",\"supperTimeEnd\":\"20:00:00\","
            + "\"deparmentStat\":0,\"width\":4,\"height\":5}";
    /**
     * Used only by the delivery test. It differs from CANTEEN_1 in its id, cut-off times, size and
     * a deparmentStat of 1.
     */
    private static final String CANTEEN_2 = "{\"id\":102,\"name\":\"第二食堂\",\"businessInfoAddress\":\"canteen2.png\","
            + "\"breakfastTimeEnd\":\"09:30:00\",\"lunchTimeEnd\":\"13:00:00\",\"supperTimeEnd\":\"19:30:00\","
            + "\"deparmentStat\":1,\"width\":3,\"height\":4}";
    /**
     * The balance is 500.0 and isAvoidPay is 0. After the 7.00 cart is paid, the dine-in test
     * expects 493.0.
     */
    private static final String USER_1 = "{\"payPassword\":\"666666\",\"isAvoidPay\":0,\"totalAsset\":500.0,\"addressId\":0}";

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /** Logs in as the app does and stores the canteen and the pay settings that the hall/OrderFragment store. */
    static void logIn(String userId, String userJson, String busJson, String payPd, String isOpenorClose) {
        PreferencesUtil preferences = new PreferencesUtil(RuntimeEnvironment.getApplication());
        preferences.setUserId(userId);
        preferences.setUserInfo(userJson);
        preferences.setBusInfo(busJson);
        SPUtils.put(RuntimeEnvironment.getApplication(), "payPd", payPd);
        SPUtils.put(RuntimeEnvironment.getApplication(), "isOpenorClose", isOpenorClose);
    }

    static String day(int plusDays) {
        // Adds whole days of 86,400,000 ms to now and formats the result with DateUtil.getYMDDate,
        // so day(0) is today and day(1) is tomorrow. The L suffix keeps the product a long: 25
        // days is 2,160,000,000 ms, which is past int's 2,147,483,647.
        return DateUtil.getYMDDate(new Date(System.currentTimeMillis() + plusDays * 86400000L));
    }

    private static DishesInfo.Menus dish(int id, int typeId, int busId, String name, double price, int number) {
        // Menus is an inner class, so it needs an enclosing DishesInfo instance to be created.
        DishesInfo.Menus menu = new DishesInfo().new Menus();
        menu.setId(id);
        menu.setTypeId(typeId);
        menu.setBusinessId(busId);
        menu.setName(name);
        menu.setPrice(price);
        menu.setStatus(1);
        // selectNumber is the quantity in the cart, and it drives the total used below.
        menu.setSelectNumber(number);
        return menu;
    }

    /** The intent OrderFragment's submit button starts the checkout with. */
    private static Intent cart(String dtime, DishesInfo.Menus... dishes) {
        List<DishesInfo.Menus> selects = new ArrayList<>();
        for (DishesInfo.Menus m : dishes) {
            selects.add(m);
        }
        // Temp wraps the list so it can be stored in the bundle as one Serializable under
        // "select".
        Temp temp = new Temp();
        temp.setDishes(selects);
        Bundle bundle = new Bundle();
        bundle.putSerializable("select", temp);
        bundle.putInt("type", 3);
        bundle.putString("Dtime", dtime);
        bundle.putBoolean("isShiTang", true);
        return new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class).putExtras(bundle);
    }

    private static Intent canteen1Cart(String dtime) {
        // 2 × 1.5 + 1 × 4.0 = 7.00, the amount that confirmPayment expects and that takes 500 down
        // to 493.
        return cart(dtime, dish(401, 301, 101, "米饭", 1.5, 2), dish(404, 302, 101, "清炒青菜", 4.0, 1));
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ConfirmOrderActivity open(Intent intent) throws Exception {
        ConfirmOrderActivity activity = Robolectric.buildActivity(ConfirmOrderActivity.class, intent).setup().get();
        // An empty period text means the meal periods have not arrived yet, so tests only read or
        // click after this wait.
        TestServer.waitFor(() -> !text(activity, R.id.jcdateText).isEmpty());
        return activity;
    }

    /** Clicks "确定" in the "确认付款" dialog. */
    private static void confirmPayment() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message is fixed at 7.00, so this helper only fits carts that total 7.00, such as
        // canteen1Cart.
        assertEquals("将从您的账户余额中扣除 【7.00】 元", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Types six digits on the pay-password pad. */
    private static void typePassword(String pwd) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        GridView keys = dialog.findViewById(com.melmezo.mypwdinputlibrary.R.id.MyPwdInput_list);
        for (char c : pwd.toCharArray()) {
            // Maps a digit to a pad position: '1' to '9' become 0 to 8 and '0' becomes 10. For
            // example, '6' gives '6' − '1' = 5.
            int position = c == '0' ? 10 : c - '1';
            keys.performItemClick(keys.getAdapter().getView(position, null, keys), position, position);
        }
    }

    /**
     * Tests take the last element as the order that was just placed.
     */
    private List<Data.Order> orders(long userId) {
        List<Data.Order> list = new ArrayList<>();
        for (Data.Order o : server.getData().orders) {
            if (o.userId == userId) {
                list.add(o);
            }
        }
        return list;
    }

    /**
     * Returns null when no user has this id, so an assertion on the result would then fail with a
     * NullPointerException.
     */
    private Data.User user(long id) {
        for (Data.User u : server.getData().users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    @Test
    public void dineInOrderWithPeriodSeatAndPayPassword() throws Exception {
        logIn("1", USER_1, CANTEEN_1, "666666", "0");
        int before = orders(1).size();
        ConfirmOrderActivity activity = open(canteen1Cart(day(1)));
        // For tomorrow no cut-off applies, so the screen starts on the breakfast period
        // 07:00--08:00.
        assertEquals("07:00--08:00", text(activity, R.id.jcdateText));
        assertEquals("7.00", text(activity, R.id.pay_tv));

        click(activity.findViewById(R.id.wucan));
        assertEquals("11:00--12:00", text(activity, R.id.jcdateText));
        click(activity.findViewById(R.id.JCDateLayout));
        assertTrue(activity.popWindow.isShowing());
        click(findText(activity.popWindow.getContentView(), "12:00--13:00"));
        assertEquals("12:00--13:00", text(activity, R.id.jcdateText));

        click(activity.findViewById(R.id.YdLayout));
        Intent seat = shadowOf(activity).getNextStartedActivity();
        assertEquals(Zuoweiyd.class.getName(), seat.getComponent().getClassName());
        assertEquals(1, seat.getIntExtra("statuse", -1));
        // Request code 111 with seat 9, sitting id 14 and a time. These show up below as the label
        // "9号座位", the order's tableNo "9" and busSittingId 14.
        shadowOf(activity).receiveResult(seat, 111, new Intent().putExtra("zw", 9).putExtra("id", 14).putExtra("time", "12:00-13:00"));
        assertEquals("9号座位  12:00-13:00", text(activity, R.id.zuoweiydxq));

        click(activity.findViewById(R.id.submit_btn));
        confirmPayment();
        typePassword("666666");
        View content = activity.findViewById(android.R.id.content);
        TestServer.waitFor(() -> findText(content, "下单成功") != null);
        // Dismisses the success message with the confirm string, which finishes the screen with
        // result 465.
        click(findText(content, activity.getString(R.string.confirm)));

        assertTrue(activity.isFinishing());
        assertEquals(465, shadowOf(activity).getResultCode());
        assertEquals(-10001, BaseActivity.ERROR_CODE);
        List<Data.Order> orders = orders(1);
        assertEquals(before + 1, orders.size());
        Data.Order order = orders.get(orders.size() - 1);
        assertEquals(1, order.orderOpenType);
        assertEquals(14, order.busSittingId);
        assertEquals("9", order.tableNo);
        assertEquals(7.0f, order.price, 0.001);
        // 500.0 − 7.00 = 493.0, deducted on the server side.
        assertEquals(493.0f, user(1).totalAsset, 0.001);
    }

    @Test
    public void deliveryToDefaultAddressWithoutPassword() throws Exception {
        // With isAvoidPay 1, isOpenorClose "1" and no payPd, the confirm dialog is the last step
        // and no password is typed. The balance of 2.5 minus the 2.0 dish leaves 0.5.
        logIn("3", "{\"payPassword\":\"333333\",\"isAvoidPay\":1,\"totalAsset\":2.5,\"address\":\"行政楼301\",\"addressId\":521}",
                CANTEEN_2, "", "1");
        ConfirmOrderActivity activity = open(cart(day(1), dish(422, 321, 102, "肉包子", 2.0, 1)));
        // The delivery switch starts on, showing the user's default address from the cached JSON.
        assertTrue(activity.switchButton.isChecked());
        assertEquals("行政楼301", text(activity, R.id.zuoweiydxq));
        click(activity.findViewById(R.id.YdLayout));
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(SeclectFoodadress.class.getName(), pick.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick, ConfirmOrderActivity.YDSCADRESS,
                new Intent().putExtra("adress", "行政楼301").putExtra("adressid", 521));

        click(activity.findViewById(R.id.submit_btn));
        // Only the positive button is clicked. No password pad follows here.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        View content = activity.findViewById(android.R.id.content);
        TestServer.waitFor(() -> findText(content, "下单成功") != null);

        Data.Order order = orders(3).get(orders(3).size() - 1);
        assertEquals(521, order.businessAddressId);
        assertEquals("行政楼301", order.businessAddress);
        assertEquals(21, order.busSittingId);
        // 2.5 − 2.0 = 0.5.
        assertEquals(0.5f, user(3).totalAsset, 0.001);
    }

    @Test
    public void wrongPayPasswordPlacesNoOrder() throws Exception {
        logIn("1", USER_1, CANTEEN_1, "666666", "0");
        int before = orders(1).size();
        ConfirmOrderActivity activity = open(canteen1Cart(day(1)));
        click(activity.findViewById(R.id.YdLayout));
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), 111,
                new Intent().putExtra("zw", 9).putExtra("id", 11).putExtra("time", "07:00-08:00"));

        click(activity.findViewById(R.id.submit_btn));
        confirmPayment();
        typePassword("123456");
        // There is no success text to wait for, so the test waits a fixed time before checking
        // that nothing was placed.
        TestServer.settle(300);

        assertEquals("密码输入错误", ShadowToast.getTextOfLatestToast());
        assertEquals(before, orders(1).size());
    }

    @Test
    public void dineInWithoutSeatIsRefused() throws Exception {
        logIn("1", USER_1, CANTEEN_1, "666666", "0");
        ConfirmOrderActivity activity = open(canteen1Cart(day(1)));
        // No seat was picked, so the refusal toast appears before any payment dialog.
        click(activity.findViewById(R.id.submit_btn));
        assertEquals("请选择座位号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void balanceTooLowIsRefused() throws Exception {
        // A balance of 5.0 is below the 7.00 total.
        logIn("1", "{\"payPassword\":\"666666\",\"isAvoidPay\":0,\"totalAsset\":5.0,\"addressId\":0}", CANTEEN_1, "666666", "0");
        ConfirmOrderActivity activity = open(canteen1Cart(day(1)));
        click(activity.findViewById(R.id.submit_btn));
        assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passedCutOffIsRefused() throws Exception {
        // With breakfast ending at midnight and the order for today, any current time is past the
        // breakfast cut-off.
        logIn("1", USER_1, CANTEEN_1.replace("\"09:00:00\"", "\"00:00:00\""), "666666", "0");
        ConfirmOrderActivity activity = open(canteen1Cart(day(0)));
        click(activity.findViewById(R.id.submit_btn));
        assertEquals("已超过早餐下单时间", ShadowToast.getTextOfLatestToast());
        click(activity.findViewById(R.id.YdLayout));
        // Past the cut-off, the seat picker is not started either.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void mealWithoutPeriodsIsRefused() throws Exception {
        // Drops every sitting with orderType 2 before opening. The test relies on these being the
        // supper periods.
        server.getData().sittings.removeIf(sitting -> sitting.orderType == 2);
        logIn("1", USER_1, CANTEEN_1, "666666", "0");
        ConfirmOrderActivity activity = open(canteen1Cart(day(1)));
        click(activity.findViewById(R.id.wancan));
        assertEquals("", text(activity, R.id.jcdateText));
        click(activity.findViewById(R.id.JCDateLayout));
        assertEquals("该商家没有设置晚餐时间段", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aClosedCheckoutIgnoresTheBroadcastAndOneWithoutItsCartCloses() throws Exception {
        logIn("1", USER_1, CANTEEN_1, "666666", "0");
        // The controller is kept so the activity can be taken through destroy.
        ActivityController<ConfirmOrderActivity> controller = Robolectric.buildActivity(ConfirmOrderActivity.class, canteen1Cart(day(1))).setup();
        ConfirmOrderActivity closed = controller.get();
        controller.pause().stop().destroy();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication())
                .sendBroadcast(new Intent("android.intent.action.IsDefaultbuss").putExtra("bussid", "102"));
        TestServer.settle(500);
        assertEquals("101", closed.Bussid);

        // This intent has no "select" cart, and the screen must finish during setup.
        Intent noCart = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class).putExtra("type", 3);
        assertTrue(Robolectric.buildActivity(ConfirmOrderActivity.class, noCart).setup().get().isFinishing());
    }
}
