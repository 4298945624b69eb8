/*
 * Robolectric tests that open the monthly bill screen against a stub backend started fresh for
 * each test, checking its header totals, rows, kind and in/out filters, month picking, paging and
 * empty view. setUp restamps the bills and logs user 1 in before any screen opens. open() builds
 * the activity and blocks until the header shows the expected month and totals, which is how each
 * test knows the first load has been applied. Adapter observers record which list notifications
 * arrive, so paging and overlapping loads are checked by their exact notifications.
 */
package com.seldato.uaerdc.ui.activity.news;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.seldato.uaerdc.R;
import com.seldato.uaerdc.TestServer;
import com.seldato.uaerdc.TestServer.Told;
import com.seldato.uaerdc.support.utils.DateUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

import stubserver.BackendServer;
import stubserver.Data;

import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.canteen;
import static com.seldato.uaerdc.TestServer.click;
import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.count;
import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.daysFromNow;
import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.list;
import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.logIn;
import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.pickDate;
import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.row;
import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.text;
import static com.seldato.uaerdc.TestServer.waitFor;
import static org.junit.Assert.assertEquals;

/**
 * My bill against the backend stand-in. User 1's bill lines are moved to this month, but for the
 * top-up of 40 days ago: out 8 (lunch), 2.5 (breakfast), 6 (deduction), 25 (shop), 13.5 (lunch);
 * in 200 (top-up), 8 (refund).
 */
@RunWith(RobolectricTestRunner.class)
public class MyBillActivityTest {
    private BackendServer server;
    private MyBillActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        long now = System.currentTimeMillis();
        for (Data.Bill bill : server.getData().bills) {
            if (bill.id != 951) {
                // Restamps every bill but 951 to a few seconds before now, so they all fall in the
                // current month: bill 952 becomes 2 s old and 957 becomes 7 s old, so a higher id
                // is older. Bill 951 keeps its own date.
                bill.createTime = new Date(now - (bill.id - 950) * 1000L);
            }
        }
        logIn("1", canteen("13:30:00"));
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    private void open(String header) throws Exception {
        activity = Robolectric.buildActivity(MyBillActivity.class).setup().get();
        list = list(activity, R.id.recyclerView);
        // The header is the signal that the first reply has reached the screen, since the bill
        // loads asynchronously.
        waitFor(() -> header.equals(text(activity.getWindow().getDecorView(), R.id.XqTop)));
    }

    private static String month(Date date) {
        // Keeps the first seven characters of the day string, the year-and-month prefix that the
        // header begins with.
        return DateUtil.getYMDDate(date).substring(0, 7);
    }

    @Test
    public void showsThisMonthsBillWithItsTotals() throws Exception {
        // Spending of 55.0 is 8 + 2.5 + 6 + 25 + 13.5, and income of 208.0 is 200 + 8, over the
        // seven rows counted below.
        open(month(new Date()) + "月支出：￥55.0 收入：￥208.0");
        assertEquals(7, count(list));
        View first = row(list, 0);
        assertEquals("第一食堂", text(first, R.id.Name));
        assertEquals("充值", text(first, R.id.EatName));
        assertEquals("+￥200.0", text(first, R.id.Price));
        assertEquals("-￥13.5", text(row(list, 6), R.id.Price));
    }

    @Test
    public void filtersByKindAndByDirection() throws Exception {
        open(month(new Date()) + "月支出：￥55.0 收入：￥208.0");
        // The first click opens the kind panel; picking lunch leaves the two lunch bills, 8 and
        // 13.5, and the kind label then reads lunch.
        click(activity.findViewById(R.id.qblayout));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.EATLAYOUT).getVisibility());
        click(activity.findViewById(R.id.LunchLayout));
        waitFor(() -> count(list) == 2);
        assertEquals("午餐", text(activity.getWindow().getDecorView(), R.id.qb));
        assertEquals("午餐", text(row(list, 0), R.id.EatName));

        click(activity.findViewById(R.id.qblayout));
        // Going back to all kinds restores the seven rows before the direction filter is tried;
        // income only leaves the top-up and the refund.
        click(activity.findViewById(R.id.QuanLayout));
        waitFor(() -> count(list) == 7);
        click(activity.findViewById(R.id.getandputlayout));
        click(activity.findViewById(R.id.getLayout));
        waitFor(() -> count(list) == 2 && "+￥200.0".equals(text(row(list, 0), R.id.Price)));
        assertEquals("收入", text(activity.getWindow().getDecorView(), R.id.gp));
        assertEquals("退款", text(row(list, 1), R.id.EatName));
    }

    @Test
    public void pickingAMonthShowsThatMonthsBill() throws Exception {
        open(month(new Date()) + "月支出：￥55.0 收入：￥208.0");
        click(activity.findViewById(R.id.DateImage));
        Date earlier = daysFromNow(-40);
        pickDate(activity, "day", earlier, "确定");
        // The earlier month's header is the cue that its bill has replaced this month's.
        waitFor(() -> (month(earlier) + "月支出：￥0.0 收入：￥300.0").equals(text(activity.getWindow().getDecorView(), R.id.XqTop)));
        assertEquals(1, count(list));
        assertEquals("充值", text(row(list, 0), R.id.EatName));
    }

    /** What the list was told of its rows. */
    @Test
    public void scrollingToTheEndInsertsTheNextPage() throws Exception {
        for (int i = 0; i < 14; i++) {
            Data.Bill bill = new Data.Bill();
            bill.id = 9600 + i;
            bill.userId = 1;
            bill.busName = "第一食堂";
            bill.orderType = 1;
            bill.asset = 1;
            bill.createTime = new Date(System.currentTimeMillis() - (100 + i) * 1000L);
            server.getData().bills.add(bill);
        }
        // Fourteen extra outgoing bills of 1 each raise spending from 55.0 to 69.0 and the rows
        // from 7 to 21; they are older than the restamped bills, and the first page holds 15.
        open(month(new Date()) + "月支出：￥69.0 收入：￥208.0");
        assertEquals(15, count(list));
        Told told = new Told();
        list.getAdapter().registerAdapterDataObserver(told);
        // Scrolling far past the end asks for the next page; the observer should record a single
        // insertion of the 6 remaining rows at position 15, not a full reload.
        list.scrollBy(0, 100000);
        waitFor(() -> count(list) == 21);
        assertEquals(" inserted 15+6", told.ranges);
    }

    @Test
    public void aFilterPickedWhileAnotherLoadsShowsItsBillsOnce() throws Exception {
        open(month(new Date()) + "月支出：￥55.0 收入：￥208.0");
        Told told = new Told();
        list.getAdapter().registerAdapterDataObserver(told);
        click(activity.findViewById(R.id.DateImage));
        click(activity.findViewById(R.id.qblayout));
        // performClick is used here instead of the click helper used elsewhere; the steps below
        // rely on the lunch reply still being pending.
        activity.findViewById(R.id.LunchLayout).performClick();
        // the emptied list is told at once, before the reply
        assertEquals(0, count(list));
        assertEquals(1, told.changed);
        // the month is picked while the lunch filter's reply is still to come
        pickDate(activity, "day", new Date(), "确定");
        // Four change notifications in all, and the two lunch rows appear once rather than twice,
        // even though two loads overlapped.
        waitFor(() -> told.changed == 4);
        assertEquals(2, count(list));
    }

    @Test
    public void aMonthWithoutBillsShowsTheEmptyView() throws Exception {
        // User 2 has no bills, so both totals read 0.0 and the empty layout shows instead of rows.
        logIn("2", canteen("13:30:00"));
        open(month(new Date()) + "月支出：￥0.0 收入：￥0.0");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Emptylayout).getVisibility());
        assertEquals(0, count(list));
    }
}
