/*
 * Serves as an entry screen that first registers the push service, then takes one of two paths. If
 * the launch intent carries a positive "show" extra, it forwards straight to MainActivity and
 * posts the stored push client id for the saved user to the server. Otherwise, a device past first
 * load goes on to SplashActivity, while a first launch shows a one-page banner whose button asks
 * for storage, location, phone and camera permissions. AndPermission sends the outcome through
 * onRequestPermissionsResult to the two methods annotated with PERMISSION_REQUEST_CODE. A grant
 * clears the first-load flag and opens SplashActivity; a refusal shows a dialog that closes the
 * screen.
 */
package com.seldato.uaerdc.ui.activity.login;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.seldato.uaerdc.BaseActivity;
import com.seldato.uaerdc.R;
import com.seldato.uaerdc.support.getui.DemoPushService;
import com.seldato.uaerdc.support.getui.GetuiDemoIntentService;
import com.seldato.uaerdc.support.utils.PreferencesUtil;
import com.seldato.uaerdc.ui.activity.MainActivity;
import com.seldato.uaerdc.ui.activity.news.newutils.SPUtils;
import com.igexin.sdk.PushManager;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionNo;
import com.yanzhenjie.permission.PermissionYes;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class TempSplashActivity extends BaseActivity {
    /**
     * Assigned in onCreate on both branches, so getPermissionYes and the client id upload can use
     * it.
     */
    PreferencesUtil preferencesUtil;
    public static final int PERMISSION_REQUEST_CODE = 100;
    /**
     * Used when a permission is asked for again after an earlier refusal: the positive button
     * resumes the pending request and the negative button cancels it.
     */
    private RationaleListener rationaleListener = new RationaleListener() {
        @Override
        public void showRequestPermissionRationale(int requestCode, final Rationale rationale) {
            new AlertDialog.Builder(TempSplashActivity.this).setTitle("提示").setMessage("您已拒绝授予必要的读取本地文件、定位或相机的权限，如不授予则无法使用本软件")
                    .setPositiveButton("好，给你", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            rationale.resume();
                        }
                    }).setNegativeButton("我拒绝", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                    rationale.cancel();
                }
            }).show();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 推送设置
        PushManager.getInstance().initialize(this.getApplicationContext(), DemoPushService.class);
        PushManager.getInstance().registerPushIntentService(getApplicationContext(), GetuiDemoIntentService.class);
        startService(new Intent(getApplicationContext(), DemoPushService.class));

        Intent intent = getIntent();
        // A launch with, for example, show=1 skips the banner and opens MainActivity with "yao"
        // set to true; a missing extra defaults to 0 and takes the else path.
        if (intent != null && intent.getIntExtra("show", 0) > 0) {
            Intent i = new Intent(this, MainActivity.class);
            i.putExtra("yao", true);
            startActivity(i);
            finish();

            // finish() does not end onCreate, so the preferences are still created and the stored
            // user id is uploaded with the push client id.
            preferencesUtil = new PreferencesUtil(this);
            upGTClientid(preferencesUtil.getUserID());
        } else {
            preferencesUtil = new PreferencesUtil(this);
            // getPermissionYes saves false to this flag, so once permissions have been granted,
            // later launches go straight to SplashActivity.
            if (!preferencesUtil.getIsFirstLoad()) {
                startActivity(new Intent(this, SplashActivity.class));
                finish();
            }

            setContentView(R.layout.activity_temp_splash);

            BGABanner mBanner = (BGABanner) findViewById(R.id.banner_splash_pager);
            mBanner.setTransitionEffect(BGABanner.TransitionEffect.Rotate);
            mBanner.setPageChangeDuration(1000);
            // The banner holds a single page, built from view_last with its image decoded through
            // readBitMap.
            List<View> views = new ArrayList<View>();
            View view = LayoutInflater.from(this).inflate(R.layout.view_last, null);
            ImageView iv = (ImageView) view.findViewById(R.id.image_last_main);
            iv.setImageBitmap(readBitMap(R.mipmap.bg_home_second));
            views.add(view);
            // The page's button is the only entry into the permission flow.
            view.findViewById(R.id.btn_last_main).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestWritePermission();
                }
            });
            mBanner.setViews(views);

        }
    }

    /**
     * Asks for all six permissions in one request; the result reaches getPermissionYes or
     * getPermissioneNo only through onRequestPermissionsResult.
     */
    private void requestWritePermission() {
        AndPermission.with(this)
                .requestCode(PERMISSION_REQUEST_CODE)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA)
                .rationale(rationaleListener).send();
    }

    /**
     * The first-load flag is cleared only on a grant, so the banner keeps appearing until the
     * permissions are given.
     */
    @PermissionYes(PERMISSION_REQUEST_CODE)
    private void getPermissionYes() {
        preferencesUtil.saveIsFirstLoad(false);
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * On refusal, the dialog's single button finishes the activity and leaves the first-load flag
     * as it was.
     */
    @PermissionNo(PERMISSION_REQUEST_CODE)
    private void getPermissioneNo() {
        new AlertDialog.Builder(this).setTitle("提示").setMessage("您已拒绝授予必要的读取本地文件、定位或相机的权限，如不授予则无法使用本软件，请在设置中打开").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                finish();
            }
        }).show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to AndPermission, which calls the annotated method for this
        // request code; without this forwarding neither callback runs.
        AndPermission.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Builds a full-size image page: center-crop fills the page and the view is drawn on a
     * software layer.
     */
    private View getPageView(@DrawableRes int resid) {
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(readBitMap(resid));
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    /**
     * Opens the resource as a raw stream and decodes it with these options; decodeStream returns
     * null if the data can't be decoded.
     */
    public Bitmap readBitMap(int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // 获取资源图片
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        opt.inPreferredConfig = null;
        InputStream is = getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    // 上传个推，绑定clientid
    private void upGTClientid(String userID) {
        // The stored client id defaults to an empty string, so an empty clientId is posted if none
        // has been saved.
        String clientid = (String) SPUtils.get(this, "clientid", "");
        Log.e("111", "TempSplashActivity--upGTClientid: >>>>>>>>>>>>>>" + clientid);
        // Posts a form body with a fixed userType of 1 and phoneType of 2, plus the user id and
        // client id.
        String upClientid = "http://" + IP + "/userClientID/saveForPhone";
        RequestParams params = new RequestParams(upClientid);
        params.addBodyParameter("userType", "1");
        params.addBodyParameter("userId", userID); // 登录后的用户ID
        params.addBodyParameter("phoneType", "2");
        params.addBodyParameter("clientId", clientid);
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                Log.e("111", "onResponse: 上传个推成功返回值：" + s);
                if (s != null && !s.equals("")) {
                    Log.e("111", "onResponse: 上传个推成功返回值有值：" + s);
                    // Only the reply "01" is logged as success; any other non-empty reply is only
                    // logged, and no further action follows either way.
                    if (s.equals("01")) {
                        Log.e("1111", "onResponse: 上传个推clientid成功");
                    }
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                // Every request failure shows a short toast, and nothing is retried.
                Toast.makeText(TempSplashActivity.this, "网络有错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
