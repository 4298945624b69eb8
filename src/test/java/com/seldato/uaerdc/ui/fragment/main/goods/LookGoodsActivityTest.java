/*
 * Runs LookGoodsActivity, the detail screen of one good, under Robolectric against the local test
 * server, whose data holds the good's comments. Each test passes a GoodsInfo.Menus serialized
 * under "look" and waits for the comment list that the activity loads page by page. The tests
 * check the shown fields and the two-picture banner, whose tap opens ShowImageActivity. They also
 * check that a pull-down replaces the comments instead of appending them and that a later page is
 * inserted after the header row. A last test checks that a missing good closes the screen with a
 * toast.
 */
package com.seldato.uaerdc.ui.fragment.main.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.TestServer;
import com.seldato.uaerdc.ui.activity.ShowImageActivity;
import com.seldato.uaerdc.ui.fragment.main.goods.entity.GoodsInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

import stubserver.BackendServer;
import stubserver.Data;

import static com.seldato.uaerdc.ui.fragment.main.HomeTestSupport.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LookGoodsActivityTest {

    /**
     * Kept so a test can add comments to the server's data before the activity loads them.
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

    /** The good as the shop tab's list row hands it over (from /menuType/allMenuTypeForPhone). */
    static GoodsInfo.Menus apple() {
        // Menus is an inner class, so it can only be created through a GoodsInfo instance.
        GoodsInfo.Menus menu = new GoodsInfo().new Menus();
        menu.setId(411);
        menu.setBusinessId(101);
        menu.setTypeId(311);
        menu.setName("苹果");
        menu.setPrice(12.5);
        menu.setMenuIcon("apple1.png,apple2.png");
        // With unit 0, this weight is expected on screen as "重量：500克".
        menu.setWeight("500");
        menu.setUnit(0);
        menu.setAddress("山东");
        menu.setInfo("红富士");
        menu.setStatus(1);
        return menu;
    }

    /**
     * Puts the good in a Bundle under "look", the key the activity reads it from.
     */
    private static Intent look(GoodsInfo.Menus menu) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("look", menu);
        return new Intent(RuntimeEnvironment.getApplication(), LookGoodsActivity.class).putExtras(bundle);
    }

    private static String text(LookGoodsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheGoodWithItsPicturesAndComments() throws Exception {
        LookGoodsActivity activity = Robolectric.buildActivity(LookGoodsActivity.class, look(apple())).setup().get();
        // The server holds one comment for good 411 ("苹果新鲜"), so the load is done once the list
        // holds one entry.
        TestServer.waitFor(() -> activity.dataList.size() == 1);
        assertEquals("苹果", text(activity, R.id.title_tv));
        // The price is shown with a ¥ prefix and no padded decimals: 12.5 becomes "¥12.5".
        assertEquals("¥12.5", text(activity, R.id.new_price_tv));
        assertEquals("重量：500克", text(activity, R.id.sale_number_tv));
        assertEquals("产地：山东", text(activity, R.id.from_tv));
        assertEquals("红富士", activity.contentTv.getText().toString());
        assertEquals("苹果新鲜", activity.dataList.get(0).getContent());

        // two pictures; a tap on one shows it large
        ViewPager pager = (ViewPager) activity.banner.getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        // Tapping a page starts ShowImageActivity with the full picture URL in the "image" extra.
        pager.getChildAt(0).performClick();
        Intent image = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), image.getComponent().getClassName());
        assertEquals("http://" + BaseActivity.IP + "/menu/apple1.png", image.getStringExtra("image"));

        // a pull-down reloads the comments from the first page instead of adding them again
        activity.recyclerView.autoRefresh();
        ShadowLooper.idleMainLooper();
        TestServer.waitFor(() -> activity.dataList.size() > 0);
        TestServer.settle(300);
        assertEquals(1, activity.dataList.size());
    }

    @Test
    public void moreCommentsAreInsertedAfterTheGoodAndAScrollDuringARefreshBindsNoOldRow() throws Exception {
        // These 15 comments plus the one already on the server make 16, one more than a page
        // holds.
        for (int i = 0; i < 15; i++) {
            Data.Comment c = new Data.Comment();
            c.id = 900 + i;
            c.businessId = 101;
            c.menuId = 411;
            c.userId = 1;
            c.userName = "张三";
            c.content = "评论" + i;
            c.level = 2;
            c.score = 5;
            c.createTime = new Date();
            server.getData().comments.add(c);
        }
        LookGoodsActivity activity = Robolectric.buildActivity(LookGoodsActivity.class, look(apple())).setup().get();
        // The first page returns 15 of the 16 comments.
        TestServer.waitFor(() -> activity.dataList.size() == 15);
        RecyclerView list = find(activity.recyclerView, RecyclerView.class);
        // Told records each adapter change as text, such as " inserted 16+1" for one row at
        // position 16: the header sits at 0 and the 15 comments at 1 to 15.
        TestServer.Told told = new TestServer.Told();
        list.getAdapter().registerAdapterDataObserver(told);
        // Scrolling far past the end reaches the last row, which asks for the next page.
        list.scrollBy(0, 100000);
        TestServer.waitFor(() -> activity.dataList.size() == 16);
        // after the good's header and the first 15 comments
        assertEquals(" inserted 16+1", told.ranges);

        // a pull-down empties the list; scrolling before its answer binds no old row
        list.scrollToPosition(0);
        // Waits until row 0 is bound again, so the refresh starts from a list that shows old rows.
        TestServer.waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // The posted block runs after the refresh has cleared dataList but before the new answer.
        // A scroll then must not bind a row the adapter no longer has.
        activity.recyclerView.autoRefresh(true);
        list.post(() -> {
            assertEquals(0, activity.dataList.size());
            list.scrollBy(0, 100000);
        });
        TestServer.waitFor(() -> activity.dataList.size() == 15);
    }

    @Test
    public void withoutTheGoodItClosesWithAnError() {
        Bundle bundle = new Bundle();
        // A null "look" extra makes the activity show info_error and finish during setup.
        bundle.putSerializable("look", null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LookGoodsActivity.class).putExtras(bundle);
        LookGoodsActivity activity = Robolectric.buildActivity(LookGoodsActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.info_error), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
