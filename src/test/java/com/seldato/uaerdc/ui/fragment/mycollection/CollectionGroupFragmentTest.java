/*
 * Runs the collected-group-buys page of ShowMyCollectionActivity under Robolectric against the
 * local test server. setUp logs user 1 in, saves a location, opens the activity and waits until
 * the CollectionGroupFragment in content_layout holds the user's two collected group buys. The
 * tests tap a row, which opens a menu with "取消收藏" (remove) and "查看详情" (open the detail screen).
 * They also check the buy button, paging past the first 15 entries, and a pull-down that empties
 * the list and reloads it.
 */
package com.seldato.uaerdc.ui.fragment.mycollection;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seldato.uaerdc.R;
import com.seldato.uaerdc.TestServer;
import com.seldato.uaerdc.model.bean.GroupInfo;
import com.seldato.uaerdc.model.bean.LocationInfo;
import com.seldato.uaerdc.model.bean.StoreInfo;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.ui.activity.mycollection.ShowMyCollectionActivity;
import com.seldato.uaerdc.ui.activity.shopping.ConfirmGroupActivity;
import com.seldato.uaerdc.ui.activity.shopping.LookGroupActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Date;

import stubserver.BackendServer;
import stubserver.Data;

import static com.seldato.uaerdc.TestServer.click;
import static com.seldato.uaerdc.ui.fragment.main.HomeTestSupport.dialogMessage;
import static com.seldato.uaerdc.TestServer.findText;
import static com.seldato.uaerdc.ui.fragment.main.HomeTestSupport.find;
import static com.seldato.uaerdc.ui.fragment.main.HomeTestSupport.row;
import static com.seldato.uaerdc.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollectionGroupFragmentTest {
    private BackendServer server;
    /**
     * Built anew in setUp for each test, after the login and the location are saved.
     */
    private ShowMyCollectionActivity activity;
    private CollectionGroupFragment fragment;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        PreferencesUtil preferences = new PreferencesUtil(RuntimeEnvironment.getApplication());
        preferences.setUserId("1");
        preferences.setCurLocation(new LocationInfo("杭州", "120.167924", "30.191313"));
        activity = Robolectric.buildActivity(ShowMyCollectionActivity.class).setup().get();
        fragment = (CollectionGroupFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        // The server starts with two group-buy collections for user 1, so the first load is done
        // once both are in dataList.
        waitFor(() -> fragment.dataList.size() == 2);
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * Counts user 1's type-2 collections on the server, so a test can check what changed on the
     * server and not only on screen.
     */
    private int collectedGroupBuys() {
        int count = 0;
        for (Data.Collect c : server.getData().collects) {
            if (c.userId == 1 && c.type == 2) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void listsTheCollectedGroupBuysAndRemovesOne() throws Exception {
        View first = row(fragment.recyclerView, 0);
        assertEquals("双人午餐套餐", ((TextView) first.findViewById(R.id.group_name_tv)).getText().toString());
        assertEquals("¥30.00", ((TextView) first.findViewById(R.id.group_price_tv)).getText().toString());

        // Tapping the row opens a menu in the window's decor view, so the "取消收藏" entry is searched
        // there.
        click(first);
        click(findText(activity.getWindow().getDecorView(), "取消收藏"));
        waitFor(() -> fragment.dataList.size() == 1);
        // dialogMessage reads the latest dialog's text, which must be the removal-success message.
        assertEquals(activity.getString(R.string.quit_collecton_success), dialogMessage());
        assertEquals("家庭晚餐套餐", fragment.dataList.get(0).getName());
        // The removal also reached the server, which now holds one collection.
        assertEquals(1, collectedGroupBuys());
    }

    @Test
    public void moreCollectionsAreInsertedAndAScrollDuringARefreshBindsNoOldRow() throws Exception {
        // These 14 collections plus the 2 existing ones make 16, one more than the 15 a page
        // holds.
        for (int i = 0; i < 14; i++) {
            Data.Collect c = new Data.Collect();
            c.id = 900 + i;
            c.userId = 1;
            c.type = 2;
            c.businessId = 101;
            c.groupId = 701;
            c.createTime = new Date();
            server.getData().collects.add(c);
        }
        // The refresh is needed because the first load happened in setUp, before these collections
        // were added.
        fragment.recyclerView.autoRefresh(true);
        waitFor(() -> fragment.dataList.size() == 15);
        RecyclerView list = find(fragment.recyclerView, RecyclerView.class);
        TestServer.Told told = new TestServer.Told();
        list.getAdapter().registerAdapterDataObserver(told);
        list.scrollBy(0, 100000);
        waitFor(() -> fragment.dataList.size() == 16);
        // This list has no header row: the 16th entry is inserted at position 15, count 1.
        assertEquals(" inserted 15+1", told.ranges);

        // a pull-down empties the list; scrolling before its answer binds no old row
        list.scrollToPosition(0);
        // Waits until row 0 is bound, so the refresh starts while old rows are on screen.
        row(fragment.recyclerView, 0);
        // The posted block runs after the refresh has cleared dataList and before the answer.
        // Scrolling then must not bind a row the adapter no longer has.
        fragment.recyclerView.autoRefresh(true);
        list.post(() -> {
            assertEquals(0, fragment.dataList.size());
            list.scrollBy(0, 100000);
        });
        waitFor(() -> fragment.dataList.size() == 15);
    }

    @Test
    public void opensAGroupBuyToLookAtOrToBuy() throws Exception {
        View second = row(fragment.recyclerView, 1);
        click(second);
        click(findText(activity.getWindow().getDecorView(), "查看详情"));
        // "查看详情" starts LookGroupActivity for a result, with the group buy under "look".
        ShadowActivity.IntentForResult look = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LookGroupActivity.class.getName(), look.intent.getComponent().getClassName());
        assertEquals("家庭晚餐套餐", ((GroupInfo.GroupBuy) look.intent.getSerializableExtra("look")).getName());

        click(second.findViewById(R.id.buy_btn));
        // The buy tap starts its activity only later, so the test waits for the intent before
        // reading it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent buy = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ConfirmGroupActivity.class.getName(), buy.getComponent().getClassName());
        // ConfirmGroupActivity gets the group buy under the key "goup" and the shop under
        // "busInfo".
        assertEquals(702, ((GroupInfo.GroupBuy) buy.getSerializableExtra("goup")).getId());
        assertEquals("湖畔餐厅", ((StoreInfo.BusinessUser) buy.getSerializableExtra("busInfo")).getName());
        // Opening or buying a group buy leaves the server's collections unchanged.
        assertEquals(2, collectedGroupBuys());
    }
}
