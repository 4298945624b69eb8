/*
 * Exercises the seat-booking screen Zuoweiyd against the BackendServer started in setUp, with user
 * 1 and canteen 101 logged in. The screen is opened with "statuse" 1 and "Dtime" set to tomorrow.
 * The booking test waits for the seat checker and taps seats with synthetic touch events placed by
 * tapSeat. It then switches the lunch period through the period list and checks result code 111
 * with the "zw", "id" and "time" extras. The second test destroys the screen while it holds the
 * server data's monitor, then covers a failed load with no server.
 */
package com.seldato.uaerdc.ui.activity.news;

import android.content.Intent;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.TextView;

import com.qfdqc.views.seattable.SeatTable;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ZuoweiydTest {
    /**
     * Set in setUp. The second test synchronizes on its data object.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        ConfirmOrderActivityTest.logIn("1", "{\"addressId\":0}", ConfirmOrderActivityTest.CANTEEN_1, "", "");
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /** Taps the seat at row/column of the table (4 rows of 5 seats; a 40dp screen-name line on top). */
    private static void tapSeat(SeatTable table, int row, int column) {
        // The screen-name line is 40dp, and applyDimension scales it by the display density, so it
        // is 40 pixels only at density 1.
        float header = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, table.getResources().getDisplayMetrics());
        float width = table.getWidth() - table.getPaddingLeft() - table.getPaddingRight();
        // The seat size is the smaller of a fifth of the inner width and a quarter of the height
        // left under the line, so that five columns and four rows both fit.
        float cell = Math.min(width / 5, (table.getHeight() - table.getPaddingTop() - table.getPaddingBottom() - header) / 4);
        // Spare width is split evenly on both sides. Example with inner width 500, height 440, no
        // padding and density 1: cell = min(100, 100) = 100, so row 1, column 2 gives x = 2.5 ×
        // 100 = 250 and y = 40 + 1.5 × 100 = 190, which is the seat's centre.
        float x = table.getPaddingLeft() + (width - cell * 5) / 2 + (column + 0.5f) * cell;
        float y = table.getPaddingTop() + header + (row + 0.5f) * cell;
        // A down and an up at the same point and the same time make a tap; both events use the
        // current uptime as their down time and event time.
        long now = SystemClock.uptimeMillis();
        table.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        table.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void booksAFreeSeatOfTheChosenLunchPeriod() throws Exception {
        String tomorrow = ConfirmOrderActivityTest.day(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Zuoweiyd.class)
                .putExtra("statuse", 1).putExtra("Dtime", tomorrow);
        Zuoweiyd activity = Robolectric.buildActivity(Zuoweiyd.class, intent).setup().get();
        // seatChecker is set only once the seat data has been handled, so the checks below run on
        // loaded state.
        TestServer.waitFor(() -> activity.seatChecker != null);
        assertEquals("午餐(11:00-12:00)", activity.yongcanTime.getText().toString());
        // seat 7 (row 1, column 1) is booked for this period tomorrow in the seed
        assertTrue(activity.seatChecker.isSold(1, 1));

        TestServer.click(activity.sure_date);
        // Confirming with no seat chosen gives the prompt toast and does not finish the screen.
        assertEquals("请选择座位！", ShadowToast.getTextOfLatestToast());

        // Row 1, column 1 is booked, so tapping it leaves the prompt unchanged. The free seat in
        // column 2 is seat 8, which fits five seats per row numbered from 1 (row 1 × 5 + column 2
        // + 1).
        tapSeat(activity.seatTableView, 1, 1);
        assertEquals("请选择座位", activity.zwxq.getText().toString());
        tapSeat(activity.seatTableView, 1, 2);
        assertEquals("您预订了8号座位！", activity.zwxq.getText().toString());

        // the second lunch period has no booked seats
        TestServer.click(activity.dateLayout);
        // Tapping dateLayout opens the period list; row 1 of that list is the second lunch period.
        TestServer.waitFor(() -> activity.xRecyclerview.findViewHolderForAdapterPosition(1) != null);
        TextView second = (TextView) activity.xRecyclerview.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("12:00--13:00", second.getText().toString());
        TestServer.click(second);
        // Seat (1, 1) becoming free shows that the second period's seat data has replaced the
        // first period's.
        TestServer.waitFor(() -> !activity.seatChecker.isSold(1, 1));
        assertEquals("午餐(12:00-13:00)", activity.yongcanTime.getText().toString());

        TestServer.click(activity.sure_date);
        // The seat picked before the switch, 8, is still returned. The period list shows "--", but
        // the returned time uses a single dash, and 14 is the id the test expects for the second
        // period.
        assertTrue(activity.isFinishing());
        assertEquals(111, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals(8, result.getIntExtra("zw", 0));
        assertEquals(14, result.getIntExtra("id", 0));
        assertEquals("12:00-13:00", result.getStringExtra("time"));
    }

    @Test
    public void leavingBeforeTheRepliesAndPullingAfterAFailedLoadAreHandled() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Zuoweiyd.class)
                .putExtra("statuse", 1).putExtra("Dtime", ConfirmOrderActivityTest.day(1));
        Zuoweiyd left;
        // The activity goes through setup, pause, stop and destroy while this thread holds the
        // monitor of the server's data object.
        synchronized (server.getData()) { // the stand-in answers only once the screen is closed
            left = Robolectric.buildActivity(Zuoweiyd.class, intent).setup().pause().stop().destroy().get();
        }
        // settle gives the held-back reply time to arrive after the lock is released. The adapter
        // staying null shows that the reply was not applied.
        TestServer.settle(1000);
        assertNull(left.adapter); // the period reply no longer reaches the closed screen

        TestServer.stop(); // nothing answers at the address any more
        Zuoweiyd offline = Robolectric.buildActivity(Zuoweiyd.class, intent).setup().get();
        // This screen's network-error toast wording differs from the address picker's, so each
        // test matches its own screen's text.
        TestServer.waitFor(() -> "网络有错误".equals(ShadowToast.getTextOfLatestToast()));
        offline.xRecyclerview.refresh();
        // The refresh after the failed load keeps the screen open.
        assertFalse(offline.isFinishing());
    }
}
