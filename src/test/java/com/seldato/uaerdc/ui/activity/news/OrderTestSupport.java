package com.seldato.uaerdc.ui.activity.news;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.seldato.uaerdc.support.utils.PreferencesUtil;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.BackendServer;
import stubserver.Data;

import static com.seldato.uaerdc.TestServer.click;
import static com.seldato.uaerdc.TestServer.findText;
import static com.seldato.uaerdc.TestServer.idle;
import static com.seldato.uaerdc.TestServer.waitFor;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What the tests of my orders, the order detail, my bill and my messages share. */
public final class OrderTestSupport {
    /** The first canteen as the canteen hall stores it, with the given lunch end time. */
    public static String canteen(String lunchTimeEnd) {
        return "{\"id\":101,\"name\":\"第一食堂\",\"breakfastTimeEnd\":\"09:00:00\",\"lunchTimeEnd\":\""
                + lunchTimeEnd + "\",\"supperTimeEnd\":\"20:00:00\"}";
    }

    private OrderTestSupport() {
    }

    /** Logs the user in as the app's login does, with the canteen the canteen hall stored. */
    public static void logIn(String userId, String canteenJson) {
        PreferencesUtil preferences = new PreferencesUtil(RuntimeEnvironment.getApplication());
        preferences.setUserId(userId);
        preferences.setBusInfo(canteenJson);
    }

    /** The list inside a pull-to-refresh list view. */
    public static RecyclerView list(Activity activity, int id) {
        ViewGroup refresh = (ViewGroup) activity.findViewById(id);
        for (int i = 0; i < refresh.getChildCount(); i++) {
            if (refresh.getChildAt(i) instanceof RecyclerView) {
                return (RecyclerView) refresh.getChildAt(i);
            }
        }
        throw new AssertionError("no list");
    }

    public static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    /** The view of the row at the position, scrolled into sight. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle(50);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            throw new AssertionError("row " + position + " not shown");
        }
        return holder.itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps a button of the alert drawn last over the activity's content. */
    public static void clickAlert(Activity activity, String label) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        TextView button = findText(content.getChildAt(content.getChildCount() - 1), label);
        if (button == null) {
            throw new AssertionError("no alert button " + label);
        }
        click(button);
    }

    /** Picks a day (or, without a day wheel, a month) in the date picker shown under the tag and confirms it. */
    public static void pickDate(FragmentActivity activity, String tag, Date date, String sureLabel) {
        View root = activity.getSupportFragmentManager().findFragmentByTag(tag).getView();
        List<NumberPicker> wheels = new ArrayList<>();
        collect(root, wheels);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        wheels.get(0).setValue(c.get(Calendar.YEAR));
        wheels.get(1).setValue(c.get(Calendar.MONTH) + 1);
        if (wheels.size() > 2) {
            wheels.get(2).setValue(c.get(Calendar.DAY_OF_MONTH));
        }
        click(findText(root, sureLabel));
    }

    private static void collect(View view, List<NumberPicker> wheels) {
        if (view instanceof NumberPicker) {
            wheels.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wheels);
            }
        }
    }

    public static Date daysFromNow(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }

    public static Data.Order order(BackendServer server, long id) {
        for (Data.Order o : server.getData().orders) {
            if (o.id == id) {
                return o;
            }
        }
        return null;
    }

    public static Data.User user(BackendServer server, long id) {
        for (Data.User u : server.getData().users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }
}
