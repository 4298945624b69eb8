/*
 * Provides helpers for the store-screen tests. logIn writes user 1, and optionally canteen 101,
 * into PreferencesUtil and puts a pay password into SPUtils. storeIntent and open build
 * SelectDishesActivity from canteen JSON and run it through setup, and pageOf, rowOf and text find
 * fragments, list rows and text fields in the built views. The helpers keep no state of their own;
 * each call reads or writes the app's preferences or the views of the activity it is given.
 */
package com.seldato.uaerdc.ui.activity.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seldato.uaerdc.model.bean.StoreInfo;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.ui.activity.news.newutils.GsonImpl;
import com.seldato.uaerdc.ui.activity.news.newutils.SPUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.Callable;

import static com.seldato.uaerdc.TestServer.click;
import static com.seldato.uaerdc.TestServer.findText;
import static com.seldato.uaerdc.TestServer.idle;
import static com.seldato.uaerdc.TestServer.waitFor;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests of the store screens share: logging in, opening a store, finding and clicking views. */
public final class MenuTestSupport {
    /**
     * This JSON is both the canteen stored by logIn and, converted by storeIntent, the "bus_info"
     * extra, so both describe canteen 101.
     */
    public static final String CANTEEN_1 = "{\"id\":101,\"name\":\"第一食堂\",\"phoneManager\":\"王经理\","
            + "\"phoneNumber\":\"0571-80000001\",\"stars_level\":4.5,\"address\":\"园区一路1号\","
            + "\"breakfastTimeEnd\":\"09:00:00\",\"lunchTimeEnd\":\"13:30:00\",\"supperTimeEnd\":\"20:00:00\","
            + "\"deparmentStat\":0,\"width\":4,\"height\":5}";
    /**
     * The payPassword here, "666666", is the same value logIn writes under "payPd".
     */
    private static final String USER_1 = "{\"payPassword\":\"666666\",\"isAvoidPay\":0,\"totalAsset\":500.0,\"addressId\":0}";

    private MenuTestSupport() {
    }

    /** Logs in user 1 as the app's login does; with the canteen, as the canteen hall stores it. */
    public static void logIn(boolean withCanteen) {
        PreferencesUtil preferences = new PreferencesUtil(RuntimeEnvironment.getApplication());
        preferences.setUserId("1");
        preferences.setUserInfo(USER_1);
        if (withCanteen) {
            preferences.setBusInfo(CANTEEN_1);
        }
        // This stores the pay password from USER_1 again under SPUtils' "payPd" key.
        SPUtils.put(RuntimeEnvironment.getApplication(), "payPd", "666666");
    }

    /** The extras the home page opens a store with, plus the given ones (QR-table extras). */
    public static Intent storeIntent(String busJson, String... keyValues) {
        Bundle bundle = new Bundle();
        // Gson turns the JSON into a StoreInfo.BusinessUser, which goes in as a Serializable
        // extra.
        bundle.putSerializable("bus_info", GsonImpl.get().toObject(busJson, StoreInfo.BusinessUser.class));
        bundle.putBoolean("isRestaurant", true);
        // Arguments are read as key/value pairs and a trailing key without a value is dropped; for
        // example, ("a", "1", "b") adds only a = "1".
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            bundle.putString(keyValues[i], keyValues[i + 1]);
        }
        return new Intent(RuntimeEnvironment.getApplication(), SelectDishesActivity.class).putExtras(bundle);
    }

    public static ActivityController<SelectDishesActivity> open(Intent intent) {
        // The controller is returned after setup, so callers can take the activity or drive later
        // lifecycle steps.
        return Robolectric.buildActivity(SelectDishesActivity.class, intent).setup();
    }

    /** The store screen's page of the given kind. */
    public static <T extends Fragment> T pageOf(SelectDishesActivity activity, Class<T> kind) {
        // Returns the first fragment of the given class among those the fragment manager holds,
        // and throws if there is none.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return kind.cast(fragment);
            }
        }
        throw new AssertionError("no " + kind.getSimpleName());
    }

    /** The row of a list that shows the given text, or null. */
    public static View rowOf(View root, String text) {
        View view = findText(root, text);
        // Walks up from the view showing the text until its parent is a RecyclerView, which gives
        // the row. The result is null when no view shows the text.
        while (view != null && !(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
