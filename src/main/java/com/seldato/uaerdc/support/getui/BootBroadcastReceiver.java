/*
 * Handles a broadcast registered for device start-up. It opens the login screen and then starts
 * the push service. The intent's action is never checked, so any broadcast routed here triggers
 * both starts.
 */
package com.seldato.uaerdc.support.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seldato.uaerdc.ui.activity.login.LoginActivity;

/**
 * 功能：自启动服务的广播类
 */
public class BootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        System.out.println("自启动程序即将执行");
        // 启动应用
        Intent mBootIntent = new Intent(context, LoginActivity.class);
        // 从非 Activity 的 Context 启动 Activity 需要此标志
        mBootIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mBootIntent);
        // 启动推送服务
        Intent service = new Intent(context, DemoPushService.class);
        context.startService(service);
    }
}
