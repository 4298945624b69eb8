/*
 * Drives the store details fragment through Robolectric against a local BackendServer, which is
 * started fresh before each test and stopped after it. Each test logs in, opens
 * SelectDishesActivity with a store intent and finds the StoreDetailFragment page. Loading is
 * asynchronous, so each test then uses waitFor to poll until the fragment's dataList reaches the
 * expected size, and only after that checks views and adapter events. The three tests cover the
 * filled-in page with its rating, level filter and comment button; a store whose first two meal
 * end times are empty or null; and paging followed by a failed reload once the server has been
 * stopped.
 */
package com.seldato.uaerdc.ui.fragment.select;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.seldato.uaerdc.R;
import com.seldato.uaerdc.TestServer;
import com.seldato.uaerdc.model.bean.StoreInfo;
import com.seldato.uaerdc.ui.activity.mycomment.CommentStoreActivity;
import com.seldato.uaerdc.ui.activity.shopping.SelectDishesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;

import stubserver.BackendServer;
import stubserver.Data;

import static com.seldato.uaerdc.ui.activity.shopping.MenuTestSupport.CANTEEN_1;
import static com.seldato.uaerdc.TestServer.click;
import static com.seldato.uaerdc.ui.activity.shopping.MenuTestSupport.logIn;
import static com.seldato.uaerdc.ui.activity.shopping.MenuTestSupport.open;
import static com.seldato.uaerdc.ui.activity.shopping.MenuTestSupport.pageOf;
import static com.seldato.uaerdc.ui.activity.shopping.MenuTestSupport.storeIntent;
import static com.seldato.uaerdc.ui.activity.shopping.MenuTestSupport.text;
import static com.seldato.uaerdc.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The store's details page (its second tab) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class StoreDetailFragmentTest {
    /**
     * Kept so a test can add records to the server's data before the screen requests them.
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

    @Test
    public void showsTheStoreAndItsCommentsByLevelAndOpensTheCommentScreen() throws Exception {
        logIn(true);
        SelectDishesActivity activity = open(storeIntent(CANTEEN_1)).get();
        StoreDetailFragment detail = pageOf(activity, StoreDetailFragment.class);
        View page = detail.getView();
        // The header assertions come after this wait so that they read loaded values rather than
        // the fragment's initial ones.
        waitFor(() -> detail.dataList.size() == 4);
        assertEquals("第一食堂", detail.storeNameTv.getText().toString());
        assertEquals("王经理", detail.phoneTv.getText().toString());
        assertEquals("园区一路1号", detail.storeAddressTv.getText().toString());
        assertEquals("早餐:09:00 午餐:13:30 晚餐:20:00", detail.store_foodEnd_tv.getText().toString());
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888));
        detail.ratingbar.draw(canvas);
        int filled = 0;
        // Robolectric's shadow canvas records the paint of each drawn path, so counting the paints
        // that use the star colour counts the filled star shapes.
        for (int i = 0; i < shadowOf(canvas).getPathPaintHistoryCount(); i++) {
            filled += shadowOf(canvas).getDrawnPathPaint(i).getColor() == Color.parseColor("#FFA000") ? 1 : 0;
        }
        assertEquals(5, filled); // 4.5 stars: four whole and half of the fifth

        // Choosing the bad-comment level reloads the list, and exactly one comment of that level
        // is expected for this store.
        click(detail.badCommentBtn);
        waitFor(() -> detail.dataList.size() == 1);
        assertEquals("排队太久", detail.dataList.get(0).getContent());

        click(page.findViewById(R.id.write_comment_btn));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentStoreActivity.class.getName(), intent.getComponent().getClassName());
        // The comment screen receives the store's business user as a serializable extra, and its
        // id 101 matches the store that was opened.
        assertEquals(101, ((StoreInfo.BusinessUser) intent.getSerializableExtra("busInfo")).getId());
    }

    @Test
    public void aStoreWithTwoMealsUnsetShowsTheThirdAndStillLoadsItsComments() throws Exception {
        logIn(false);
        SelectDishesActivity activity = open(storeIntent("{\"id\":101,\"name\":\"第一食堂\","
                + "\"breakfastTimeEnd\":\"\",\"lunchTimeEnd\":null,\"supperTimeEnd\":\"20:00:00\"}")).get();
        StoreDetailFragment detail = pageOf(activity, StoreDetailFragment.class);
        waitFor(() -> detail.dataList.size() == 4);
        // supperTimeEnd "20:00:00" is shown cut to minutes, and the empty breakfast and null lunch
        // ends are left out of the line entirely rather than shown blank.
        assertEquals("晚餐:20:00", detail.store_foodEnd_tv.getText().toString());
        assertEquals("王经理", text(detail.getView(), R.id.phone_tv));
    }

    @Test
    public void aFurtherPageIsInsertedAndAFailedPullDownTellsTheList() throws Exception {
        // Sixteen extra comments for store 101, each an hour older than the one before (i=0 one
        // hour ago, i=15 sixteen hours ago), are added to the four already there, giving twenty in
        // all.
        for (int i = 0; i < 16; i++) {
            Data.Comment c = new Data.Comment();
            c.businessId = 101;
            c.content = "评论" + i;
            c.createTime = new Date(System.currentTimeMillis() - 3600000L * (i + 1));
            server.getData().comments.add(c);
        }
        logIn(true);
        StoreDetailFragment detail = pageOf(open(storeIntent(CANTEEN_1)).get(), StoreDetailFragment.class);
        // The first page holds 15 comments.
        waitFor(() -> detail.dataList.size() == 15);
        // recyclerView is a wrapper; its second child is the actual RecyclerView whose adapter is
        // observed here.
        RecyclerView list = (RecyclerView) ((ViewGroup) detail.recyclerView).getChildAt(1);
        TestServer.Told told = new TestServer.Told();
        list.getAdapter().registerAdapterDataObserver(told);
        // Scrolling far past the end triggers the next page, which holds the remaining 5 of the 20
        // comments.
        list.scrollBy(0, 100000);
        waitFor(() -> detail.dataList.size() == 20);
        // With the header at adapter position 0 and rows 1 to 15 already shown, the 5 new rows are
        // inserted starting at position 16.
        assertEquals(" inserted 16+5", told.ranges); // after the store's header

        TestServer.stop(); // nothing answers at the address any more
        // With nothing answering, switching level fails: the list is emptied, the error title is
        // shown and the adapter receives a single whole-data change.
        click(detail.badCommentBtn);
        waitFor(() -> detail.errorTitle.isShown());
        assertEquals(0, detail.dataList.size());
        assertEquals(1, told.changed);
    }
}
