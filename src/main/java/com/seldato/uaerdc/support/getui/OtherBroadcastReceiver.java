/*
 * Restarts the push service on any broadcast it receives, logging the restart first. The intent's
 * content is not read at all.
 */
package com.seldato.uaerdc.support.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 功能：被人杀死后自动重启的广播类
 */
public class OtherBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.e(getClass().getSimpleName(),"服务被杀死重启");
        Intent service=new Intent(context,DemoPushService.class);
        context.startService(service);

    }
}
