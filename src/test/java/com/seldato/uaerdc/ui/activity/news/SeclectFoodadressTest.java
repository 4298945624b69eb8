/*
 * Checks the delivery-address picker screen, SeclectFoodadress, against the BackendServer that
 * TestServer starts. One test logs user 1 in with canteen 101's JSON, waits for the two address
 * rows, taps the second and reads the result code and intent the screen finishes with. The other
 * test covers a load with no server listening followed by a pull-to-refresh, then a login with an
 * empty canteen string. Each test starts the server itself, and tearDown stops it after every
 * test.
 */
package com.seldato.uaerdc.ui.activity.news;

import android.content.Intent;
import android.widget.TextView;

import com.seldato.uaerdc.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SeclectFoodadressTest {

    @After
    public void tearDown() {
        // In the second test the server has already been stopped, so this is a second stop call
        // for that test.
        TestServer.stop();
    }

    @Test
    public void returnsTheTappedDeliveryAddressOfTheCanteen() throws Exception {
        TestServer.start();
        ConfirmOrderActivityTest.logIn("1", "{\"addressId\":0}", ConfirmOrderActivityTest.CANTEEN_1, "", "");
        SeclectFoodadress activity = Robolectric.setupActivity(SeclectFoodadress.class);
        // The row at position 1 exists only after the address reply has been bound, so the count
        // below is taken on loaded data.
        TestServer.waitFor(() -> activity.xRecyclerview.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, activity.xRecyclerview.getAdapter().getItemCount());
        TextView second = (TextView) activity.xRecyclerview.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("2号楼205", second.getText().toString());

        second.performClick();
        assertTrue(activity.isFinishing());
        assertEquals(ConfirmOrderActivity.YDSCADRESS, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The extras are read under the keys as spelled, "adress" and "adressid"; 502 is the id
        // the test expects for the tapped row.
        assertEquals("2号楼205", result.getStringExtra("adress"));
        assertEquals(502, result.getIntExtra("adressid", 0));
    }

    @Test
    public void aPullAfterAFailedLoadAndAMissingCanteenAreHandled() throws Exception {
        TestServer.start();
        // Stopping right after start leaves the app's server address with no listener, so the load
        // that setup triggers fails.
        TestServer.stop(); // nothing answers at the address any more
        ConfirmOrderActivityTest.logIn("1", "{\"addressId\":0}", ConfirmOrderActivityTest.CANTEEN_1, "", "");
        SeclectFoodadress offline = Robolectric.setupActivity(SeclectFoodadress.class);
        TestServer.waitFor(() -> "网络有问题".equals(ShadowToast.getTextOfLatestToast()));
        // A pull-to-refresh after the failed load must leave the screen open.
        offline.xRecyclerview.refresh();
        assertFalse(offline.isFinishing());

        // An empty string takes the place of the canteen JSON; with it the screen is expected to
        // finish during setup.
        ConfirmOrderActivityTest.logIn("1", "{\"addressId\":0}", "", "", "");
        SeclectFoodadress none = Robolectric.setupActivity(SeclectFoodadress.class);
        assertTrue(none.isFinishing());
    }
}
