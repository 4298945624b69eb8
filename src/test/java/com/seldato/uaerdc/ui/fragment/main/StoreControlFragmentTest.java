/*
 * Tests the personal-centre fragment in Host, opened for a user id stored in preferences before
 * the host is built. open() waits for the profile reply, unless the id is empty. Pictures is
 * registered as the media store provider, so the image picker finds one test file; its upload is
 * then read back from the server. The other tests cover the logged-out state, a server that does
 * not answer, log-out, renaming and the screens each entry starts.
 */
package com.seldato.uaerdc.ui.fragment.main;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.lzy.imagepicker.ui.ImageGridActivity;
import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.TestServer;
import com.seldato.uaerdc.TestServer.Host;
import com.seldato.uaerdc.ui.activity.MainTestSupport;
import com.seldato.uaerdc.model.bean.LocationInfo;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.ui.activity.integralstore.IntegralStoreActivity;
import com.seldato.uaerdc.ui.activity.login.LoginActivity;
import com.seldato.uaerdc.ui.activity.mycollection.ShowMyCollectionActivity;
import com.seldato.uaerdc.ui.activity.myintegral.ShowMyIntegralActivity;
import com.seldato.uaerdc.ui.activity.myintegral.ShowMyVoucheredActivity;
import com.seldato.uaerdc.ui.activity.mymessage.ShowMyMessageActivity;
import com.seldato.uaerdc.ui.activity.myorder.ShowTwoCodeActivity;
import com.seldato.uaerdc.ui.activity.myservice.ShowMyServiceActivity;
import com.seldato.uaerdc.ui.activity.mysetting.SettingActivity;
import com.seldato.uaerdc.ui.activity.mysignin.ShowMySignInActivity;
import com.seldato.uaerdc.ui.activity.news.AdressActivity;
import com.seldato.uaerdc.ui.activity.news.MyBillActivity;
import com.seldato.uaerdc.ui.activity.news.MyOrder;
import com.seldato.uaerdc.ui.activity.news.MyShitangActivity;
import com.seldato.uaerdc.ui.activity.pay.PayManagerActivity;
import com.seldato.uaerdc.ui.activity.shopping.PersonInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import stubserver.BackendServer;

import static com.seldato.uaerdc.TestServer.click;
import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.clickAlert;
import static com.seldato.uaerdc.ui.activity.news.OrderTestSupport.user;
import static com.seldato.uaerdc.TestServer.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The personal centre against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StoreControlFragmentTest {

    /** The device's pictures: one file, as the media store lists it. */
    public static class Pictures extends ContentProvider {
        /**
         * Set by the test before the provider is registered; query() hands it out.
         */
        static String path;

        @Override
        public boolean onCreate() {
            // Reports the provider as ready for use.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private BackendServer server;
    private PreferencesUtil preferences;
    private Host host;
    private StoreControlFragment mine;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        MainTestSupport.keepClockGoing();
        preferences = new PreferencesUtil(RuntimeEnvironment.getApplication());
        // Set in setUp, so every test's host shows this fragment; the location comes back out on
        // the sign-in screen's intent.
        Host.page = () -> StoreControlFragment.newInstance(new LocationInfo("杭州", "120.167924", "30.191313"));
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    private void open(String userId) throws Exception {
        preferences.setUserId(userId);
        host = Robolectric.buildActivity(Host.class).setup().get();
        mine = (StoreControlFragment) host.fragment;
        // An empty id means logged out: no profile is loaded, so nothing is awaited.
        if (!userId.isEmpty()) {
            // Both texts change only when the profile reply has been shown.
            waitFor(() -> mine.myNumericalNumberTv.getText().toString().startsWith("积分数：")
                    && !mine.nameTv.getText().toString().equals(host.getString(R.string.app_name)));
        }
    }

    private String started() {
        // Consumes the next started intent, so successive calls see successive starts; it throws
        // if no screen was started.
        return shadowOf(host).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsTheProfileWhenLoggedIn() throws Exception {
        // user 3 has no user name: the phone is shown with its middle hidden
        open("3");

        // User 3 has no user name, so the phone number is shown masked, while the stored user info
        // keeps it in full.
        assertEquals("138****0003", mine.nameTv.getText().toString());
        assertEquals("积分数：10", mine.myNumericalNumberTv.getText().toString());
        assertEquals("优惠券数：0", mine.myVoucheredNumberTv.getText().toString());
        assertEquals("余额：￥2.5", mine.OrderYUE.getText().toString());
        assertEquals("退出登录", mine.loginTv.getText().toString());
        assertTrue(preferences.getUserInfo().contains("13800000003"));
    }

    @Test
    public void loggedOutItOffersTheLogin() throws Exception {
        open("");

        assertEquals("点击登录", mine.loginTv.getText().toString());
        assertEquals(host.getString(R.string.app_name), mine.nameTv.getText().toString());
        // Tapping the name while logged out only shows a toast; the login text opens LoginActivity
        // and finishes the host.
        click(mine.nameTv);
        assertEquals("登录后再试", ShadowToast.getTextOfLatestToast());
        click(mine.loginTv);
        assertEquals(LoginActivity.class.getName(), started());
        assertTrue(host.isFinishing());
    }

    @Test
    public void noAnswerKeepsTheLogin() throws Exception {
        // The server is stopped before the host is built, so the profile request fails.
        TestServer.stop();
        preferences.setUserId("1");
        host = Robolectric.buildActivity(Host.class).setup().get();
        mine = (StoreControlFragment) host.fragment;
        waitFor(() -> mine.errorTitle.getVisibility() == View.VISIBLE);

        assertEquals(host.getString(R.string.error), mine.errorTitle.getText().toString());
        // After the failure the user id and the log-out text both stay as they were.
        assertEquals("1", preferences.getUserID());
        assertEquals("退出登录", mine.loginTv.getText().toString());
    }

    @Test
    public void logsOut() throws Exception {
        open("1");

        click(mine.loginTv);
        // Log-out waits for confirmation in the alert, then clears the user id to "" and opens
        // LoginActivity.
        clickAlert(host, "确定");
        assertEquals("", preferences.getUserID());
        assertEquals(LoginActivity.class.getName(), started());
        assertTrue(host.isFinishing());
    }

    @Test
    public void renamesTheUser() throws Exception {
        open("1");
        assertEquals("张三", mine.nameTv.getText().toString());

        click(mine.nameTv);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_edit)).setText("王五");
        click(dialog.findViewById(R.id.submit_btn));
        // Waits until the new name is on the server and in the name view alike.
        waitFor(() -> "王五".equals(user(server, 1).userName) && mine.nameTv.getText().toString().equals("王五"));
    }

    @Test
    public void changesTheHeadPicture() throws Exception {
        File picture = folder.newFile("me.png");
        // Written to the picture file and later compared with the bytes served back after the
        // upload.
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4};
        Files.write(picture.toPath(), bytes);
        Pictures.path = picture.getPath();
        // Registered under MediaStore.AUTHORITY before open, so the picker's image query reaches
        // Pictures.
        Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
        open("1");

        // confirm, then pick the picture in the picker
        click(mine.userHead);
        // Changing the picture asks for confirmation first; the picker is then started for a
        // result.
        clickAlert(host, "确定");
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(ImageGridActivity.class.getName(), started.intent.getComponent().getClassName());
        // The picker is built from the intent the fragment started, so its result matches that
        // request.
        ImageGridActivity picker = Robolectric.buildActivity(ImageGridActivity.class, started.intent).setup().get();
        GridView grid = findGrid(picker.getWindow().getDecorView());
        // Picks the only listed image, which ends the picker with a result intent handed back to
        // the host.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        shadowOf(host).receiveResult(started.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // uploaded and set as the user's head picture
        waitFor(() -> !"head1.png".equals(user(server, 1).userIcon));
        String icon = user(server, 1).userIcon;
        // Fetches the uploaded file over HTTP from BaseActivity.IP under /user/ to check that it
        // holds the same bytes.
        try (InputStream in = new URL("http://" + BaseActivity.IP + "/user/" + icon).openStream()) {
            assertArrayEquals(bytes, readAll(in));
        }
        // The new icon name must also reach the stored user info.
        waitFor(() -> preferences.getUserInfo().contains(icon));
    }

    @Test
    public void eachEntryOpensItsScreen() throws Exception {
        open("1");

        // Each row pairs a view id with the screen it starts; ShowMyMessageActivity appears twice,
        // since two views open it.
        Object[][] entries = {
                {R.id.TwoCodeImage, ShowTwoCodeActivity.class},
                {R.id.my_vouchered_number_tv, ShowMyVoucheredActivity.class},
                {R.id.my_numerical_number_tv, ShowMyIntegralActivity.class},
                {R.id.payLayout, PayManagerActivity.class},
                {R.id.my_order_btn, MyOrder.class},
                {R.id.myAccount_Order, MyBillActivity.class},
                {R.id.myAccount_shitang, MyShitangActivity.class},
                {R.id.notionLayout, ShowMyMessageActivity.class},
                {R.id.my_save_btn, ShowMyCollectionActivity.class},
                {R.id.my_address_btn, PersonInfoActivity.class},
                {R.id.my_message_btn, ShowMyMessageActivity.class},
                {R.id.my_service_btn, ShowMyServiceActivity.class},
                {R.id.my_setting_btn, SettingActivity.class},
        };
        View root = mine.getView();
        for (Object[] entry : entries) {
            // started() consumes each intent, so each assertion sees the start from this click
            // only.
            click(root.findViewById((Integer) entry[0]));
            assertEquals(((Class<?>) entry[1]).getName(), started());
        }

        click(root.findViewById(R.id.adressLayout));
        Intent address = shadowOf(host).getNextStartedActivity();
        assertEquals(AdressActivity.class.getName(), address.getComponent().getClassName());
        // The default of -1 makes a missing addressid extra fail against the server's address id.
        assertEquals(user(server, 1).addressId, address.getIntExtra("addressid", -1));

        click(root.findViewById(R.id.sign_btn));
        // Sign-in and the points store are started for a result, so they are read from the
        // for-result queue.
        Intent sign = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(ShowMySignInActivity.class.getName(), sign.getComponent().getClassName());
        assertEquals("杭州", ((LocationInfo) sign.getSerializableExtra("location")).getAddress());

        click(root.findViewById(R.id.my_numerical_btn));
        Intent integral = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(IntegralStoreActivity.class.getName(), integral.getComponent().getClassName());
        // The points store receives the points under the "integral" extra; -1 marks a missing one.
        assertEquals(120, integral.getIntExtra("integral", -1));
    }

    /**
     * Depth-first search from view, itself included; returns the first GridView met, or null.
     */
    private static GridView findGrid(View view) {
        if (view instanceof GridView) {
            return (GridView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                GridView found = findGrid(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws Exception {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Copies until read returns -1 at the end of the stream; n bytes of the buffer are written
        // each time.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
