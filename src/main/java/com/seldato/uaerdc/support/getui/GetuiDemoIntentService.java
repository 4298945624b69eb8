/*
 * Receives callbacks from the Getui push SDK through GTIntentService. Only two callbacks act. The
 * client id is stored in shared preferences under "clientid". A pass-through message is first
 * reported back to the push service, then its payload is decoded to text. That text is posted to
 * the application's static handler with what = 0, and the handler processes it on its own thread.
 * The pid, online-state and command callbacks are empty.
 */
package com.seldato.uaerdc.support.getui;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.seldato.uaerdc.BaseApplication;
import com.seldato.uaerdc.ui.activity.news.newutils.SPUtils;
import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;

public class GetuiDemoIntentService extends GTIntentService {

    public GetuiDemoIntentService() {

    }

    @Override
    public void onReceiveServicePid(Context context, int pid) {
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {
        SPUtils.put(getApplicationContext(), "clientid", clientid);
        Log.e("111", "onReceiveClientId: >>>>>>>>>>>>>>"+clientid);
    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage msg) {

        Log.e("111", "onReceiveMessageData:透传消息 >>>>>>>>>>>>>>"+msg);
        String appid = msg.getAppid();
        String taskid = msg.getTaskId();
        String messageid = msg.getMessageId();
        String pkg = msg.getPkgName();
        String cid = msg.getClientId();

        // 第三方回执调用接口
        byte[] payload = msg.getPayload();
        Log.e("GTIntentService", "receiver payload =" + payload);
        // Sends the push service a receipt for this task and message with a fixed action code. The
        // returned flag is not used.
        boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);

        if (payload != null) {
            // Decodes with the platform default charset.
            String data = new String(payload);
            Log.d("GTIntentService", "receiver payload = " + data);
            try{
                // A failure while posting, for example if the handler is not set yet, is logged
                // and the message is dropped.
                sendMessage(data, 0);
            }catch (Exception e){
                Log.e("GTIntentService", "onReceiveMessageData:sendMessage异常 " +e);
            }

        }
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {
    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage) {

    }

    /**
     * BaseApplication.handler must be assigned before any message arrives, or this call throws.
     */
    private void sendMessage(String data, int what) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = data;
        BaseApplication.handler.sendMessage(msg);
    }
}
