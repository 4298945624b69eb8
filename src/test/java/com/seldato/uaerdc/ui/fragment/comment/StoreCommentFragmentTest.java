/*
 * Tests StoreCommentFragment, the page at index 2 of the store screen's ViewPager, for canteen 101
 * with user 1 logged in. The tests check the level filters (4 comments in all, 2 good ones), a
 * comment picture link, and where a second page is inserted. They also check how the page copes
 * when the comment request is redirected to a login page or answered with HTML. For that case, a
 * JDK HttpServer on a free loopback port temporarily replaces BaseActivity.IP, and the address is
 * restored in finally. Every test reaches the page through commentsOf.
 */
package com.seldato.uaerdc.ui.fragment.comment;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.TestServer;
import com.seldato.uaerdc.ui.activity.ShowImageActivity;
import com.seldato.uaerdc.ui.activity.shopping.SelectDishesActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import stubserver.BackendServer;
import stubserver.Data;

import static com.seldato.uaerdc.ui.activity.shopping.MenuTestSupport.CANTEEN_1;
import static com.seldato.uaerdc.TestServer.click;
import static com.seldato.uaerdc.TestServer.findText;
import static com.seldato.uaerdc.ui.activity.shopping.MenuTestSupport.logIn;
import static com.seldato.uaerdc.ui.activity.shopping.MenuTestSupport.open;
import static com.seldato.uaerdc.ui.activity.shopping.MenuTestSupport.pageOf;
import static com.seldato.uaerdc.ui.activity.shopping.MenuTestSupport.rowOf;
import static com.seldato.uaerdc.ui.activity.shopping.MenuTestSupport.storeIntent;
import static com.seldato.uaerdc.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The store's comments page (its third tab) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class StoreCommentFragmentTest {
    /**
     * Set in setUp; one test adds comments to its data.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        logIn(true);
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    @Test
    public void listsTheCommentsByLevelAndOpensACommentPicture() throws Exception {
        SelectDishesActivity activity = open(storeIntent(CANTEEN_1)).get();
        final StoreCommentFragment page = commentsOf(activity);
        // Canteen 101 starts with 4 comments in the server data before any filter is chosen.
        waitFor(() -> page.dataList.size() == 4);

        // The good-comment filter narrows the list to 2, one of which has the picture used below.
        click(page.goodCommentBtn);
        waitFor(() -> page.dataList.size() == 2);
        waitFor(() -> findText(page.getView(), "苹果新鲜") != null);

        click(rowOf(page.getView(), "苹果新鲜").findViewById(R.id.comment_image));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://" + BaseActivity.IP + "/comment/c653.jpg", intent.getSerializableExtra("image"));
    }

    private static StoreCommentFragment commentsOf(SelectDishesActivity activity) {
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        return pageOf(activity, StoreCommentFragment.class);
    }

    @Test
    public void aFurtherPageIsInsertedAfterTheHeader() throws Exception {
        // 16 added comments plus the 4 already there make 20: a first page of 15 and a second page
        // of 5.
        for (int i = 0; i < 16; i++) {
            Data.Comment c = new Data.Comment();
            c.businessId = 101;
            c.content = "评论" + i;
            // Comment i is i + 1 hours old, so the added comments are ordered by age.
            c.createTime = new Date(System.currentTimeMillis() - 3600000L * (i + 1));
            server.getData().comments.add(c);
        }
        StoreCommentFragment page = commentsOf(open(storeIntent(CANTEEN_1)).get());
        waitFor(() -> page.dataList.size() == 15);
        // The inner list is child 1 of the recyclerView group.
        RecyclerView list = (RecyclerView) ((ViewGroup) page.recyclerView).getChildAt(1);
        TestServer.Told told = new TestServer.Told();
        list.getAdapter().registerAdapterDataObserver(told);
        list.scrollBy(0, 100000);
        waitFor(() -> page.dataList.size() == 20);
        // 16 = 1 header row + 15 comments, so the 5 new rows are inserted starting at adapter
        // position 16.
        assertEquals(" inserted 16+5", told.ranges); // after the filter header
    }

    @Test
    public void anExpiredSessionOrAPageThatIsNoListEndsTheRefresh() throws Exception {
        StoreCommentFragment page = commentsOf(open(storeIntent(CANTEEN_1)).get());
        waitFor(() -> page.dataList.size() == 4);
        // a server whose comments first redirect to its login page, then answer with that page
        AtomicInteger hits = new AtomicInteger();
        HttpServer login = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        login.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // Only requests to the comments path or "/login" are counted. The first of them gets a
            // 302 to "/login", and every later one gets an HTML page. The good filter makes hits 1
            // (redirect) and 2 (login page), and the middle filter makes hit 3, which gets HTML
            // straight away.
            if ((path.equals("/comment/findForPhone") || path.equals("/login") ? hits.incrementAndGet() : 0) == 1) {
                exchange.getResponseHeaders().set("Location", "/login");
                exchange.sendResponseHeaders(302, -1);
            } else {
                byte[] body = "<html>登录</html>".getBytes(StandardCharsets.UTF_8);
                // The body length is sent as the content length, so the reply is sent in one
                // fixed-size piece.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        login.start();
        String ip = BaseActivity.IP;
        // The app's requests go to this server only during the two clicks below.
        BaseActivity.IP = "127.0.0.1:" + login.getAddress().getPort();
        try {
            click(page.goodCommentBtn);
            waitFor(() -> hits.get() == 2);
            // settle lets the failed reply be handled before the next filter is clicked.
            TestServer.settle(300);
            click(page.middleCommentBtn);
            waitFor(() -> hits.get() == 3);
            TestServer.settle(300);
        } finally {
            // Restoring the address in finally means the bad filter below, and later tests, use
            // the BackendServer again even if a wait times out.
            BaseActivity.IP = ip;
            login.stop(0);
        }
        click(page.badCommentBtn);
        // The bad filter, sent to the BackendServer, loads 1 comment, which shows the page still
        // loads after the two failed requests.
        waitFor(() -> page.dataList.size() == 1);
    }
}
