/*
 * Robolectric tests of the order list screen against a stub backend, covering paging, the filter
 * panel, the empty and logged-out states, the pickup QR dialog, how rows show meal sittings and
 * statuses, pull-to-refresh, and cancelling. setUp starts the server and logs user 1 in. open()
 * builds the activity and blocks until the list holds a given number of rows, so a test goes on
 * only once the first page has landed. The sittings load separately from the orders, which is why
 * several tests wait for them before checking meal times. Cancelling is checked both through
 * toasts on screen and through the order and user records the server holds.
 */
package com.seldato.uaerdc.ui.activity.news;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.TestServer;
import com.seldato.uaerdc.support.utils.DateUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import stubserver.BackendServer;
import stubserver.Data;

import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.canteen;
import static com.seldato.uaerdc.TestServer.click;
import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.clickAlert;
import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.count;
import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.daysFromNow;
import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.list;
import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.logIn;
import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.order;
import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.pickDate;
import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.row;
import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.text;
import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.user;
import static com.seldato.uaerdc.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * My orders against the backend stand-in. User 1's orders, newest first: 906 (today's lunch),
 * 901 (tomorrow's lunch), 903 (shop), 902 (two days ago), 904 (face, no code), 905 (cancelled).
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderTest {
    private BackendServer server;
    private MyOrder activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        logIn("1", canteen("13:30:00"));
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    private void open(int rows) throws Exception {
        activity = Robolectric.buildActivity(MyOrder.class).setup().get();
        list = list(activity, R.id.recyclerView);
        // With 0 rows this returns as soon as the count is zero, which may be before any reply, so
        // the empty case waits for the empty view as well.
        waitFor(() -> count(list) == rows);
    }

    @Test
    public void listsMyOrdersPageByPageAndByTheFilters() throws Exception {
        for (int i = 0; i < 14; i++) {
            Data.Order o = new Data.Order();
            o.id = 9100 + i;
            o.userId = 1;
            o.orderType = 3;
            o.orderCode = "old" + i;
            o.busName = "第一食堂";
            o.orderOpenType = 2;
            o.status = 11;
            o.orderTime = daysFromNow(-30);
            // Created 31 to 44 days ago; the 6 seeded orders plus these 14 make the 20 rows
            // expected after paging, of which the first page shows 15.
            o.createTime = daysFromNow(-31 - i);
            server.getData().orders.add(o);
        }
        open(15);
        assertEquals("第一食堂", text(row(list, 0), R.id.name_tv));
        TestServer.Told told = new TestServer.Told();
        list.getAdapter().registerAdapterDataObserver(told);
        // One insertion of the last 5 rows at position 15 is the only notification expected.
        list.scrollBy(0, 100000);
        waitFor(() -> count(list) == 20);
        assertEquals(" inserted 15+5", told.ranges);

        click(activity.findViewById(R.id.seclect_btn));
        // The face-recognition filter leaves only order 904, whose type line names it as such.
        click(activity.findViewById(R.id.face_btn));
        click(activity.findViewById(R.id.sureBtn));
        waitFor(() -> count(list) == 1);
        assertEquals("订单类型：人脸识别订单", text(row(list, 0), R.id.orderType));

        click(activity.findViewById(R.id.seclect_btn));
        // Each round clears the panel first, so only the filter picked next applies.
        click(activity.findViewById(R.id.clearBtn));
        click(activity.findViewById(R.id.lunch_btn));
        click(activity.findViewById(R.id.sureBtn));
        waitFor(() -> count(list) == 4);

        click(activity.findViewById(R.id.seclect_btn));
        click(activity.findViewById(R.id.clearBtn));
        click(activity.findViewById(R.id.startTime));
        // A range from three days ago to two days ago leaves two rows, the first booked two days
        // ago.
        pickDate(activity, "hour_minute", daysFromNow(-3), "确定");
        click(activity.findViewById(R.id.endTime));
        pickDate(activity, "hour_minute", daysFromNow(-2), "确定");
        click(activity.findViewById(R.id.sureBtn));
        waitFor(() -> count(list) == 2);
        assertEquals("预定时间：" + DateUtil.getYMDDate(daysFromNow(-2)), text(row(list, 0), R.id.date_tv));

        click(activity.findViewById(R.id.seclect_btn));
        click(activity.findViewById(R.id.clearBtn));
        click(activity.findViewById(R.id.startTime));
        pickDate(activity, "hour_minute", daysFromNow(-3), "确定");
        click(activity.findViewById(R.id.sureBtn));
        // A start time without an end time is refused with a toast asking for the end time, and
        // the filter panel stays open.
        assertEquals("请选择结束时间", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.secect_layout).getVisibility());
    }

    @Test
    public void noOrdersShowsTheEmptyView() throws Exception {
        logIn("2", canteen("13:30:00"));
        open(0);
        waitFor(() -> activity.findViewById(R.id.Emptylayout).getVisibility() == View.VISIBLE);
    }

    @Test
    public void loggedOutAsksToLogIn() {
        logIn("", canteen("13:30:00"));
        activity = Robolectric.buildActivity(MyOrder.class).setup().get();
        // No list request is awaited; the error title asking to log in again is expected straight
        // after setup.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.error_title).getVisibility());
        assertEquals(activity.getString(R.string.login_again), text(activity.getWindow().getDecorView(), R.id.error_title));
    }

    @Test
    public void showsAnOrdersPickupQrCode() throws Exception {
        open(6);
        // The pickup dialog's meal line needs the sittings, so they must have loaded before the
        // code button is tapped.
        waitFor(() -> activity.mealPeriods != null);
        click(row(list, 0).findViewById(R.id.twocode));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("第一食堂", text(dialog.getWindow().getDecorView(), R.id.bussName));
        assertEquals(DateUtil.getYMDDate(new Date()) + "午餐（12:00-13:00)", text(dialog.getWindow().getDecorView(), R.id.deleate));
        Bitmap code = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.img)).getDrawable()).getBitmap();
        int[] pixels = new int[code.getWidth() * code.getHeight()];
        code.getPixels(pixels, 0, code.getWidth(), 0, 0, code.getWidth(), code.getHeight());
        // The bitmap's pixels are fed to ZXing's QR reader, so the test checks the encoded text
        // rather than the image.
        assertEquals("90600000006", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(code.getWidth(), code.getHeight(), pixels)))).getText());

        click(row(list, 4).findViewById(R.id.twocode));
        // Row 4 is order 904, which has no pickup code; tapping its code button gives a
        // system-busy toast instead of a dialog.
        assertEquals("系统繁忙，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecycledRowShowsTheMealOfAnOrderAtAnotherCanteen() throws Exception {
        open(6);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        waitFor(() -> {
            // Row 0 is bound again on each poll, because the sitting hours appear only once the
            // sittings have arrived.
            adapter.bindViewHolder(holder, 0);
            return "就餐类型：午餐（12:00-13:00)".equals(text(holder.itemView, R.id.foodandTime));
        });
        // order 905 is at 第二食堂, whose sittings are not the loaded ones
        adapter.bindViewHolder(holder, 5);
        // The same holder, rebound to an order whose canteen's sittings are not loaded, must drop
        // the hours left from row 0 and show only the meal name.
        assertEquals("就餐类型：午餐", text(holder.itemView, R.id.foodandTime));
    }

    @Test
    public void rowsTakeTheSittingsWhenTheyArriveAndACommentedOrderShowsDone() throws Exception {
        open(6);
        // row 0 was bound before the sittings arrived
        waitFor(() -> "就餐类型：午餐（12:00-13:00)".equals(text(row(list, 0), R.id.foodandTime)));
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 2);
        // Row 2 is the shop order 903, shown as accepted; row 4 below is shown as completed.
        assertEquals("已接单", text(holder.itemView, R.id.status_tv));
        // order 904 is done and commented on
        adapter.bindViewHolder(holder, 4);
        assertEquals("已完成", text(holder.itemView, R.id.status_tv));
    }

    @Test
    public void pullingDownEmptiesTheShownListAtOnce() throws Exception {
        open(6);
        StringBuilder counts = new StringBuilder();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Each onChanged records the row count at that moment, so the string is the
                // sequence of counts the list went through.
                counts.append(" ").append(count(list));
            }
        });
        activity.recyclerView.autoRefresh();
        waitFor(() -> counts.toString().endsWith(" 6"));
        // The shown rows are dropped first (count 0), then the six orders come back, with no step
        // that keeps the old rows.
        assertEquals(" 0 6", counts.toString());
    }

    @Test
    public void cancelsATomorrowsOrderAndRefundsIt() throws Exception {
        open(6);
        click(row(list, 1).findViewById(R.id.cancle_btn));
        clickAlert(activity, "确定");
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        // The server records status 10, and the balance rises from 500 (the figure the refused
        // case keeps) to 513.5, a refund of 13.5.
        assertEquals(10, order(server, 901).status);
        assertEquals(513.5f, user(server, 1).totalAsset, 0.001f);
        // The row stays in the list, and its cancel button now reads cancelled.
        waitFor(() -> count(list) == 6 && "已取消".equals(text(row(list, 1), R.id.cancle_btn)));
    }

    @Test
    public void cancellingIsRefusedAfterTheMealsDeadlineAndForPastDays() throws Exception {
        // With the canteen built from 00:00:01, today's lunch in row 0 is expected to be past its
        // cancel deadline.
        logIn("1", canteen("00:00:01"));
        open(6);
        click(row(list, 0).findViewById(R.id.cancle_btn));
        assertEquals("已超过午餐订单取消截至时间", ShadowToast.getTextOfLatestToast());
        click(row(list, 3).findViewById(R.id.cancle_btn));
        assertEquals("已经消费的订单不能取消", ShadowToast.getTextOfLatestToast());
        // Both refusals come from the client: no confirmation dialog appears, and order 906 keeps
        // status 1 on the server.
        assertNull(TestServer.findText(activity.getWindow().getDecorView(), "您想要取消该订单吗？"));
        assertEquals(1, order(server, 906).status);
    }

    @Test
    public void theServerRefusesToCancelAnAcceptedOrder() throws Exception {
        // With 901 at status 2, the client still asks for confirmation, and the refusal comes from
        // the server, leaving status 2 and the balance of 500 untouched.
        order(server, 901).status = 2;
        open(6);
        click(row(list, 1).findViewById(R.id.cancle_btn));
        clickAlert(activity, "确定");
        waitFor(() -> "该订单不能取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, order(server, 901).status);
        assertTrue(user(server, 1).totalAsset == 500f);
    }
}
