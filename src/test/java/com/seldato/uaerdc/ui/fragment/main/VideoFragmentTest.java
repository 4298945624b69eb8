/*
 * Runs ShowVideoActivity under Robolectric against the local test server, which is started before
 * each test and stopped after it. The first test hands the activity a store as the "store" extra
 * and waits until the VideoFragment in content_layout has built five page fragments with their
 * lists filled. It then checks the tab titles, the kind of each page and the row counts, and
 * checks that tapping the live row starts a view intent for an rtsp address. The second test
 * points the shared static BaseActivity.IP at a throwaway server that answers with an error and no
 * types, and expects the error title. It puts the address back before tapping that title to retry.
 */
package com.seldato.uaerdc.ui.fragment.main;

import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.TestServer;
import com.seldato.uaerdc.model.bean.StoreInfo;
import com.seldato.uaerdc.ui.activity.news.newutils.GsonImpl;
import com.seldato.uaerdc.ui.activity.shopping.ShowVideoActivity;
import com.seldato.uaerdc.ui.fragment.videoground.HttpVideoFragment;
import com.seldato.uaerdc.ui.fragment.videoground.RtspVideoFragment;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static com.seldato.uaerdc.TestServer.click;
import static com.seldato.uaerdc.ui.fragment.main.HomeTestSupport.find;
import static com.seldato.uaerdc.ui.fragment.main.HomeTestSupport.row;
import static com.seldato.uaerdc.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

    @Before
    public void setUp() throws Exception {
        // The activity's requests are expected to reach this server, so it must be running before
        // the activity is built.
        TestServer.start();
    }

    @After
    public void tearDown() {
        // Paired with the start in setUp, so the server does not stay up after a test.
        TestServer.stop();
    }

    /**
     * Counts the adapter items of a page's video_list. The page's view must already exist, or
     * getView() returns null.
     */
    private static int shown(Fragment page) {
        RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.video_list);
        return list.getAdapter().getItemCount();
    }

    @Test
    public void theSquareShowsATabPerTypeAndEachTabItsVideos() throws Exception {
        // The store is parsed from JSON so that it is the same type the activity reads from the
        // "store" extra; its name is expected in the title bar.
        StoreInfo.BusinessUser store = GsonImpl.get().toObject("{\"id\":102,\"name\":\"第二食堂\"}", StoreInfo.BusinessUser.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowVideoActivity.class).putExtra("store", store);
        ShowVideoActivity activity = Robolectric.buildActivity(ShowVideoActivity.class, intent).setup().get();
        assertEquals("第二食堂", ((TextView) activity.findViewById(R.id.title_tv)).getText().toString());
        final VideoFragment square = (VideoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_layout);
        // The && chain short-circuits, so page 4's view is checked for null before shown() reads
        // its list. The condition expects 4 videos on "全部", 2 on "后厨" and 1 live stream.
        waitFor(() -> square.fragments.size() == 5 && square.fragments.get(4).getView() != null
                && shown(square.fragments.get(0)) == 4 && shown(square.fragments.get(1)) == 2
                && shown(square.fragments.get(4)) == 1);

        TabLayout tabs = square.tabTitle;
        String[] titles = {"全部", "后厨", "餐厅", "仓库", "明厨亮灶"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        // The first page plays over HTTP and the last over RTSP, so the tab type decides which
        // fragment class backs a page.
        assertTrue(square.fragments.get(0) instanceof HttpVideoFragment);
        assertTrue(square.fragments.get(4) instanceof RtspVideoFragment);
        // one video each for the restaurant and the storage types
        assertEquals(1, shown(square.fragments.get(2)));
        assertEquals(1, shown(square.fragments.get(3)));

        // the store's live stream, played by the device's player
        tabs.getTabAt(4).select();
        // Selecting the tab must move the pager and also update the fragment's own
        // curHeadPosition.
        assertEquals(4, square.viewPager.getCurrentItem());
        assertEquals(4, square.curHeadPosition);
        // HomeTestSupport.row returns the bound row at adapter position 0 of the live page's list.
        View live = row(square.fragments.get(4).getView(), 0);
        assertEquals("第二食堂后厨", ((TextView) live.findViewById(R.id.title_tv)).getText().toString());
        click(live.findViewById(R.id.thumb_image));
        // The thumbnail tap hands the stream to whatever app handles ACTION_VIEW for the rtsp URI,
        // instead of playing it in this app.
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.parse("rtsp://127.0.0.1/live/2"), play.getData());
    }

    @Test
    public void aFailedAnswerWithoutTypesShowsTheErrorToRetry() throws Exception {
        // Port 0 lets the system pick a free port. Every path answers status 200, so the failure
        // is signalled only by "result":"error" in the body.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            byte[] body = "{\"result\":\"error\",\"videoTypes\":[]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        // BaseActivity.IP is static and shared by the whole app, so the old value is saved here to
        // be restored before the retry.
        String ip = BaseActivity.IP;
        try {
            BaseActivity.IP = "127.0.0.1:" + failing.getAddress().getPort();
            ShowVideoActivity activity = Robolectric.buildActivity(ShowVideoActivity.class).setup().get();
            VideoFragment square = (VideoFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content_layout);
            // No store extra is passed here; the error title must become visible once the failing
            // answer arrives.
            waitFor(() -> square.errorTitle.getVisibility() == View.VISIBLE);
            assertEquals(activity.getString(R.string.web_error), square.errorTitle.getText().toString());

            // a tap on the error asks again
            BaseActivity.IP = ip;
            // With the address restored, the retry reaches the local test server, which answers
            // with five types.
            click(square.errorTitle);
            waitFor(() -> square.fragments.size() == 5);
        } finally {
            // Runs even when an assertion fails, so the throwaway server never outlives the test;
            // a delay of 0 stops it at once.
            failing.stop(0);
        }
    }
}
