package com.seldato.uaerdc.ui.fragment.comment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.TestServer;
import com.seldato.uaerdc.ui.activity.ShowImageActivity;
import com.seldato.uaerdc.ui.activity.shopping.SelectDishesActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static com.seldato.uaerdc.ui.activity.shopping.MenuTestSupport.CANTEEN_1;
import static com.seldato.uaerdc.TestServer.click;
import static com.seldato.uaerdc.TestServer.findText;
import static com.seldato.uaerdc.ui.activity.shopping.MenuTestSupport.logIn;
import static com.seldato.uaerdc.ui.activity.shopping.MenuTestSupport.open;
import static com.seldato.uaerdc.ui.activity.shopping.MenuTestSupport.rowOf;
import static com.seldato.uaerdc.ui.activity.shopping.MenuTestSupport.storeIntent;
import static com.seldato.uaerdc.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The store's comments page (its third tab) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class StoreCommentFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestServer.start();
        logIn(true);
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    @Test
    public void listsTheCommentsByLevelAndOpensACommentPicture() throws Exception {
        SelectDishesActivity activity = open(storeIntent(CANTEEN_1)).get();
        ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(2);
        StoreCommentFragment comments = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof StoreCommentFragment) {
                comments = (StoreCommentFragment) fragment;
            }
        }
        final StoreCommentFragment page = comments;
        waitFor(() -> page.dataList.size() == 4);

        click(page.goodCommentBtn);
        waitFor(() -> page.dataList.size() == 2);
        waitFor(() -> findText(page.getView(), "苹果新鲜") != null);

        click(rowOf(page.getView(), "苹果新鲜").findViewById(R.id.comment_image));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowImageActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("http://" + BaseActivity.IP + "/comment/c653.jpg", intent.getSerializableExtra("image"));
    }
}
