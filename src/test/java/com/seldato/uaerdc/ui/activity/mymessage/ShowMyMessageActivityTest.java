/*
 * Opens ShowMyMessageActivity for a logged-in user and checks its message list against the backend
 * server's data. The tests cover unread marks, opening a message, deleting one, clearing all, the
 * empty view, pull-down refresh and the logged-out case. open builds the activity and waits until
 * the RecyclerView holds the expected number of rows, so each test starts from a loaded list.
 * messagesOfUser1 and message read the server's data to confirm that a change reached the backend
 * and not just the screen. setUp logs in user 1; tests for other users log in again before
 * opening.
 */
package com.seldato.uaerdc.ui.activity.mymessage;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.seldato.uaerdc.R;
import com.seldato.uaerdc.TestServer;
import com.seldato.uaerdc.model.bean.OrderInfo;
import com.seldato.uaerdc.ui.activity.news.LookXiangqingOrderActivity;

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
import static com.seldato.uaerdc.TestServer.idle;
import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.list;
import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.logIn;
import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.row;
import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.text;
import static com.seldato.uaerdc.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My messages against the backend stand-in. User 1's messages, newest first: 801 (order 901,
 * unread), 802 (order 903), 803 (order 904).
 */
@RunWith(RobolectricTestRunner.class)
public class ShowMyMessageActivityTest {
    /**
     * The running backend, whose message list the tests read and add to.
     */
    private BackendServer server;
    private ShowMyMessageActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // The login must be stored before the activity is built, because the activity reads it on
        // creation; an empty id makes it finish at once.
        logIn("1", canteen("13:30:00"));
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * Builds the activity and waits until the list holds exactly the given number of rows, for
     * example 3 for user 1 and 0 for user 2.
     */
    private void open(int rows) throws Exception {
        activity = Robolectric.buildActivity(ShowMyMessageActivity.class).setup().get();
        list = list(activity, R.id.recyclerView);
        waitFor(() -> count(list) == rows);
    }

    private int messagesOfUser1() {
        int n = 0;
        for (Data.Message m : server.getData().messages) {
            // Counts every message whose owner is user 1, whether or not it is read.
            n += m.userId == 1 ? 1 : 0;
        }
        return n;
    }

    private Data.Message message(long id) {
        for (Data.Message m : server.getData().messages) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void listsMyMessages() throws Exception {
        open(3);
        // Row 0 is the newest message and is unread, so its mark is visible. Row 1 is read, and
        // its mark is INVISIBLE rather than GONE.
        assertEquals("下单成功", text(row(list, 0), R.id.message_title_tv));
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.message_unread_iv).getVisibility());
        assertEquals("商家已接单", text(row(list, 1), R.id.message_title_tv));
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.message_unread_iv).getVisibility());
    }

    @Test
    public void openingAMessageMarksItReadAndShowsItsOrder() throws Exception {
        open(3);
        click(row(list, 0));
        Intent[] started = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled, since a lambda may only
        // capture effectively final locals.
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(LookXiangqingOrderActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(901, ((OrderInfo.Order) started[0].getSerializableExtra("order")).getId());
        // stat 1 on the server is how the message is marked read. The row's mark is checked only
        // after that change has landed.
        waitFor(() -> message(801).stat == 1);
        assertEquals(View.INVISIBLE, row(list, 0).findViewById(R.id.message_unread_iv).getVisibility());
    }

    @Test
    public void deletesOneMessage() throws Exception {
        open(3);
        // A long click opens the delete confirmation. idle(50) lets the dialog show before its
        // positive button is pressed.
        row(list, 1).performLongClick();
        idle(50);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Both the server count and the shown rows must drop to 2. The former third row then sits
        // at index 1.
        waitFor(() -> messagesOfUser1() == 2 && count(list) == 2);
        assertEquals("消费提醒", text(row(list, 1), R.id.message_title_tv));
    }

    @Test
    public void clearsAllMessages() throws Exception {
        open(3);
        click(activity.findViewById(R.id.clear_btn));
        // clickAlert presses the alert's button whose label is "确定".
        clickAlert(activity, "确定");
        waitFor(() -> messagesOfUser1() == 0 && count(list) == 0);
        // Once the list is empty, the empty layout shows and the clear button is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Emptylayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.clear_btn).getVisibility());
    }

    @Test
    public void noMessagesShowsTheEmptyView() throws Exception {
        // User 2 has no messages in the server data, so open waits for zero rows.
        logIn("2", canteen("13:30:00"));
        open(0);
        waitFor(() -> activity.findViewById(R.id.Emptylayout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.clear_btn).getVisibility());
        assertEquals("没有任何消息", ShadowToast.getTextOfLatestToast());

        // a message arrives and the list is pulled down: it shows, and so does the clear button
        Data.Message message = new Data.Message();
        // The message is added straight into the server data after the screen has loaded, so only
        // a refresh can show it.
        message.id = 890;
        message.userId = 2;
        message.title = "下单成功";
        message.createTime = new Date();
        server.getData().messages.add(message);
        // autoRefresh starts the list's pull-down refresh, which reloads from the server.
        activity.recyclerView.autoRefresh();
        waitFor(() -> count(list) == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.Emptylayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.clear_btn).getVisibility());
    }

    @Test
    public void aPullDownEmptiesTheShownListAtOnce() throws Exception {
        // more messages than the screen holds; the user scrolls on before the refresh is answered
        for (int i = 0; i < 20; i++) {
            // Twenty messages for user 2, ids 870 to 889. All are added before login and open, so
            // the first load returns all 20.
            Data.Message message = new Data.Message();
            message.id = 870 + i;
            message.userId = 2;
            message.title = "下单成功";
            message.createTime = new Date();
            server.getData().messages.add(message);
        }
        logIn("2", canteen("13:30:00"));
        open(20);
        // A made-up drag at x 100: down at y 10, two moves to y 600, then up at y 600. It is meant
        // to pull the list down and start the refresh.
        for (int[] touch : new int[][]{{MotionEvent.ACTION_DOWN, 10}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_MOVE, 600}, {MotionEvent.ACTION_UP, 600}}) {
            activity.recyclerView.dispatchTouchEvent(MotionEvent.obtain(0, 0, touch[0], 100, touch[1], 0));
        }
        // After scrolling by 2000 px before the refresh is answered, the list must show no
        // children, because the shown list is emptied when the refresh starts. The wait then sees
        // all 20 rows come back.
        list.scrollBy(0, 2000);
        assertEquals(0, list.getChildCount());
        waitFor(() -> count(list) == 20);
    }

    @Test
    public void loggedOutIsSentBack() {
        // An empty user id counts as logged out: during setup the activity shows the login_again
        // toast and finishes.
        logIn("", canteen("13:30:00"));
        activity = Robolectric.buildActivity(ShowMyMessageActivity.class).setup().get();
        assertEquals(activity.getString(R.string.login_again), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
