package com.seldato.uaerdc.support.update;

import android.app.Activity;
import android.support.v7.app.AlertDialog;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.seldato.uaerdc.support.utils.LogUtil;

/**
 * The outcome of the update check that the login and main screens start: a newer version is
 * told to the user; no update is only logged.
 */
public class MyCPCheckUpdateCallbacklogin implements CPCheckUpdateCallback {
    private final Activity activity;
    /** True when the check was started by the login screen. */
    private final boolean fromLogin;

    public MyCPCheckUpdateCallbacklogin(Activity activity) {
        this(activity, false);
    }

    public MyCPCheckUpdateCallbacklogin(Activity activity, boolean fromLogin) {
        this.activity = activity;
        this.fromLogin = fromLogin;
    }

    @Override
    public void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {
        if (info == null && infoForInstall == null) {
            LogUtil.log(getClass().getSimpleName(), (fromLogin ? "登录页" : "首页") + "检查更新：已是最新版本");
            return;
        }
        if (!activity.isFinishing()) {
            new AlertDialog.Builder(activity).setTitle("提示").setMessage("发现新版本，请更新后使用")
                    .setPositiveButton("确定", null).show();
        }
    }
}
