/*
 * Opens the store screen for canteen 101, taps the rice row of its menu, and builds
 * LookDishesActivity from the intent the menu started, so the dish page gets the extras the app
 * itself passes. After adding 18 comments to the server data, the test checks the dish fields, the
 * first page of 15 comments and where the second page is inserted. It also checks the comment and
 * dish picture links built from BaseActivity.IP, that ShowImageActivity closes on a tap, and
 * result code 545 on back.
 */
package com.seldato.uaerdc.ui.activity.shopping;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.TestServer;
import com.seldato.uaerdc.ui.activity.ShowImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Date;

import stubserver.BackendServer;
import stubserver.Data;

import static com.seldato.uaerdc.ui.activity.shopping.MenuTestSupport.CANTEEN_1;
import static com.seldato.uaerdc.TestServer.click;
import static com.seldato.uaerdc.TestServer.findText;
import static com.seldato.uaerdc.ui.activity.shopping.MenuTestSupport.logIn;
import static com.seldato.uaerdc.ui.activity.shopping.MenuTestSupport.open;
import static com.seldato.uaerdc.ui.activity.shopping.MenuTestSupport.rowOf;
import static com.seldato.uaerdc.ui.activity.shopping.MenuTestSupport.storeIntent;
import static com.seldato.uaerdc.ui.activity.shopping.MenuTestSupport.text;
import static com.seldato.uaerdc.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A dish's page, opened from the menu, with its comments paged from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class LookDishesActivityTest {
    /**
     * Set in setUp; the test adds comments to its live data.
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
    public void showsTheDishAndPagesItsCommentsAndOpensItsPictures() throws Exception {
        // 18 more comments on the rice: 20 in all, 15 a page
        for (int i = 0; i < 18; i++) {
            Data.Comment c = new Data.Comment();
            // Ids from 7000 upward are given to the added comments. businessId 101 and menuId 401
            // attach them to the canteen and the dish opened below.
            c.id = 7000 + i;
            c.businessId = 101;
            c.menuId = 401;
            c.userName = "用户" + i;
            c.content = "评论" + i;
            c.level = 2;
            // Only the last comment added, i = 17, has a picture, which the image-link check below
            // uses.
            c.images = i == 17 ? "c7017.jpg" : "";
            // Comment i is i + 1 hours old, so "评论0" is the newest and is expected first on the
            // page.
            c.createTime = new Date(System.currentTimeMillis() - 3600000L * (i + 1));
            server.getData().comments.add(c);
        }
        SelectDishesActivity store = open(storeIntent(CANTEEN_1)).get();
        View menu = store.getWindow().getDecorView();
        waitFor(() -> findText(menu, "米饭") != null);
        click(rowOf(menu, "米饭"));
        // The dish page is started by the menu row tap, so the test takes that intent rather than
        // building its own.
        Intent intent = shadowOf(store).getNextStartedActivity();
        LookDishesActivity activity = Robolectric.buildActivity(LookDishesActivity.class, intent).setup().get();
        View page = activity.getWindow().getDecorView();

        assertEquals("米饭", text(page, R.id.title_tv));
        assertEquals("¥1.5", text(page, R.id.new_price_tv));
        assertEquals("东北大米", text(page, R.id.content_tv));
        waitFor(() -> activity.dataList.size() == 15);
        assertEquals("评论0", activity.dataList.get(0).getContent());

        // The comment list is child 1 of the recyclerView group.
        RecyclerView list = (RecyclerView) ((ViewGroup) activity.recyclerView).getChildAt(1);
        TestServer.Told told = new TestServer.Told();
        // Told records the adapter's change notifications as text in ranges, which is compared
        // below.
        list.getAdapter().registerAdapterDataObserver(told);
        // Scrolling far past the end asks for the next page, which holds the remaining 5 of the 20
        // comments.
        list.scrollBy(0, 100000);
        waitFor(() -> activity.dataList.size() == 20);
        // 17 = 2 rows before the comments + 15 comments already shown, so the 5 new rows start at
        // adapter position 17.
        assertEquals(" inserted 17+5", told.ranges); // after the picture and the details
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitFor(() -> findText(page, "评论17") != null);

        click(rowOf(page, "评论17").findViewById(R.id.comment_image));
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("http://" + BaseActivity.IP + "/comment/c7017.jpg", image.getSerializableExtra("image"));

        click(activity.zoomView);
        image = shadowOf(activity).getNextStartedActivity();
        // The dish picture link uses "/menu/" instead of "/comment/".
        assertEquals("http://" + BaseActivity.IP + "/menu/rice.png", image.getSerializableExtra("image"));
        ShowImageActivity shown = Robolectric.buildActivity(ShowImageActivity.class, image).setup().get();
        click(shown.findViewById(R.id.image_view));
        // Tapping the picture in ShowImageActivity finishes it.
        assertEquals(true, shown.isFinishing());

        click(activity.findViewById(R.id.back_btn));
        // Back sets result code 545 for the screen that opened the dish.
        assertEquals(545, shadowOf(activity).getResultCode());
    }
}
