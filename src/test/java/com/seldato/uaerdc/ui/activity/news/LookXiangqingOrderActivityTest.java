/*
 * Robolectric tests of the order detail screen, reached through the order list. openMyOrders
 * builds MyOrder and waits for its six rows. detailOf clicks a row, checks that the started intent
 * targets LookXiangqingOrderActivity and builds that screen from it. Tests read the fields and row
 * visibility for several order kinds and statuses, a status set to 12 before the list loads, and a
 * launch carrying only an order id. setUp starts the server and logs in as user 1, and tearDown
 * stops the server.
 */
package com.seldato.uaerdc.ui.activity.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.seldato.uaerdc.R;
import com.seldato.uaerdc.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.BackendServer;

import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.canteen;
import static com.seldato.uaerdc.TestServer.click;
import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.count;
import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.list;
import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.logIn;
import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.row;
import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.text;
import static com.seldato.uaerdc.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The order detail, opened from my orders (rows as in MyOrderTest) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LookXiangqingOrderActivityTest {
    /**
     * The list fields are null until openMyOrders runs, so detailOf only works after it.
     */
    private BackendServer server;
    private MyOrder orders;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // Logs in as user 1 with the canteen JSON that OrderTestSupport.canteen builds.
        logIn("1", canteen("13:30:00"));
    }

    private void openMyOrders() throws Exception {
        orders = Robolectric.buildActivity(MyOrder.class).setup().get();
        list = list(orders, R.id.recyclerView);
        // Positions 0, 2, 4 and 5 used below depend on this count and on the list's row order.
        waitFor(() -> count(list) == 6);
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /** Taps the row and opens the screen it starts. */
    private Activity detailOf(int position) {
        click(row(list, position));
        // getNextStartedActivity hands back the intent the row click started, and this screen is
        // built from that intent.
        Intent intent = shadowOf(orders).getNextStartedActivity();
        assertEquals(LookXiangqingOrderActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LookXiangqingOrderActivity.class, intent).setup().get();
    }

    private static int shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void aRowOpensItsOrdersDetail() throws Exception {
        openMyOrders();
        // Row 0 is order 906, whose code 90600000006 is also asserted in the status test.
        Activity detail = detailOf(0);
        View root = detail.getWindow().getDecorView();
        assertEquals("90600000006", text(root, R.id.order_code_tv));
        assertEquals("待接单", text(root, R.id.order_status_tv));
        assertEquals("线上支付订单", text(root, R.id.ddtype));
        assertEquals("午餐", text(root, R.id.eatType));
        assertEquals("就餐座位：", text(root, R.id.address_or_tableno));
        assertEquals("3", text(root, R.id.table_tv));
        assertEquals("¥ 5.50", text(root, R.id.price_tv));
        assertEquals("扫码点餐", text(root, R.id.content_tv));
        assertEquals(View.VISIBLE, shown(detail, R.id.top_bar));
        assertEquals(View.GONE, shown(detail, R.id.reason_ll));
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.dishes_lv)).getAdapter().getItemCount());
        // This order shows a picture, while the face order at row 4 with code 无 has no drawable.
        assertNotNull(((ImageView) detail.findViewById(R.id.img)).getDrawable());
        click(detail.findViewById(R.id.back_btn));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void eachKindAndStatusShowsItsRows() throws Exception {
        openMyOrders();
        Activity shop = detailOf(2);
        assertEquals("超市订单", text(shop.getWindow().getDecorView(), R.id.ddtype));
        assertEquals("已接单", text(shop.getWindow().getDecorView(), R.id.order_status_tv));
        assertEquals(View.VISIBLE, shown(shop, R.id.Addresslayout));
        assertEquals("超市取货点A", text(shop.getWindow().getDecorView(), R.id.addressText));
        assertEquals(View.GONE, shown(shop, R.id.jiucanZw));
        assertEquals(View.GONE, shown(shop, R.id.ydTime));
        assertEquals(View.VISIBLE, shown(shop, R.id.top_bar));

        Activity face = detailOf(4);
        assertEquals("人脸识别订单", text(face.getWindow().getDecorView(), R.id.ddtype));
        assertEquals("无", text(face.getWindow().getDecorView(), R.id.order_code_tv));
        assertNull(((ImageView) face.findViewById(R.id.img)).getDrawable());
        assertEquals(View.GONE, shown(face, R.id.ydTime));
        assertEquals(View.GONE, shown(face, R.id.Addresslayout));

        Activity refunded = detailOf(5);
        assertEquals("已取消", text(refunded.getWindow().getDecorView(), R.id.order_status_tv));
        assertEquals(View.GONE, shown(refunded, R.id.top_bar));
        assertEquals(View.VISIBLE, shown(refunded, R.id.reason_ll));
        assertEquals("退款原因：", text(refunded.getWindow().getDecorView(), R.id.reason_type_tv));
        assertEquals("临时出差(审核通过)", text(refunded.getWindow().getDecorView(), R.id.reason_tv));
    }

    @Test
    public void aStatusPastTheNamedOnesShowsTheOrder() throws Exception {
        // The status is changed in the server data before the list loads, so both the list and the
        // detail read 12.
        OrderTestSupport.order(server, 906).status = 12;
        openMyOrders();
        Activity detail = detailOf(0);
        // The screen stays open for this status and shows it as 已完成.
        assertFalse(detail.isFinishing());
        assertEquals("已完成", text(detail.getWindow().getDecorView(), R.id.order_status_tv));
        assertEquals("90600000006", text(detail.getWindow().getDecorView(), R.id.order_code_tv));
    }

    @Test
    public void withoutAnOrderItCloses() {
        Bundle bundle = new Bundle();
        // The bundle holds only orderId as a string, without the other extras a row click adds.
        // The screen must toast and finish.
        bundle.putString("orderId", "906");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookXiangqingOrderActivity.class).putExtras(bundle);
        Activity detail = Robolectric.buildActivity(LookXiangqingOrderActivity.class, intent).setup().get();
        assertEquals("获取信息有误，请重试", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }
}
