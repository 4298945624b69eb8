/*
 * Handles taps on push notifications. An intent carrying a string extra "id" is only logged. Any
 * other intent opens the message list activity in a new task. Exceptions from either path are
 * logged, not rethrown.
 */
package com.seldato.uaerdc.support.getui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.seldato.uaerdc.support.utils.LogUtil;
import com.seldato.uaerdc.ui.activity.mymessage.ShowMyMessageActivity;

/**
 * @类名称：NotificationClickReceiver
 * @类描述：点击通知
 */
public class NotificationClickReceiver extends BroadcastReceiver {

	public NotificationClickReceiver(){
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			if (intent!=null&&intent.getStringExtra("id")!=null){
				LogUtil.log("NotificationClickReceiver.java", "onReceive(行数：20)-->>[context, intent]收到下载取消通知");
			}else {

				// A null intent also lands here, so it opens the message screen as well.
				Intent ootStartIntent=new Intent(context, ShowMyMessageActivity.class);
				ootStartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//从广播中启动 Activity 需要此标志
				context.startActivity(ootStartIntent);
				LogUtil.log("推送","----------取消------------");
			}
		}catch (Exception e){
			LogUtil.log("推送", e);
		}

	}
}
