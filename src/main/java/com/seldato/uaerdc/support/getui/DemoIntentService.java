/*
 * Turns pushed text payloads into system notifications. onHandleIntent runs off the main thread
 * for each intent. It reads the "push" string list and sends each entry to showData, which builds
 * one notification. Sound, vibration and light follow the user's stored preferences. A static
 * counter gives every notification its own id, so later ones do not replace earlier ones, and
 * tapping any of them broadcasts to NotificationClickReceiver. Failures are logged, not thrown,
 * and all lifecycle overrides only delegate to IntentService.
 */
package com.seldato.uaerdc.support.getui;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.seldato.uaerdc.R;
import com.seldato.uaerdc.support.utils.LogUtil;
import com.seldato.uaerdc.support.utils.PreferencesUtil;

import java.util.ArrayList;

/**
 * DemoIntentService 继承 IntentService<br>
 * DemoIntentService 收到透传数据为异步方式，消息不会阻塞主线程<br>
 */
public class DemoIntentService extends IntentService {
    private static final String TAG = "GetuiSdkDemo";

    /**
     * Shared by all instances. showData reads it as the PendingIntent request code and raises it
     * by one before each notify.
     */
    public static int NOTIFICATION_ID=222;

    public DemoIntentService() {
        super(TAG);
    }

    public DemoIntentService(String name) {
        super(name);
    }

    /**
     * showData looks up the manager again on every call, so this value is overwritten on first
     * use.
     */
    public DemoIntentService(String name, NotificationManager nm) {
        super(name);
        this.nm=nm;
    }

    @Override
    public void setIntentRedelivery(boolean enabled) {
        super.setIntentRedelivery(enabled);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return super.onBind(intent);
    }


    Context context;

    NotificationManager nm;

    @Override
    protected void onHandleIntent(Intent intent) {
        try{
            // Must be set before showData, which reads the context field for every system call it
            // makes.
            context = getApplicationContext();
            ArrayList<String> list = intent.getStringArrayListExtra("push");

            Log.d(TAG, "receiver payload ");
            // A missing or empty "push" list shows nothing. Each entry in the list becomes a
            // separate notification.
            if (list != null && !list.isEmpty()) {
                for (String payload : list) {
                    showData(payload);
                }
            }

        }catch (Exception e){
            LogUtil.log("推送", e);
        }

    }

    /**
     * 显示透传消息内容
     *
     * @param payload
     */
    private void showData(String payload) {
        try {
            //显示通知
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The click intent carries no "id" extra, so NotificationClickReceiver takes its
            // branch that opens the message screen.
            Intent mIntent = new Intent(context,NotificationClickReceiver.class);

            // FLAG_UPDATE_CURRENT reuses a matching pending intent for this request code and
            // refreshes its extras.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, NOTIFICATION_ID, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            PreferencesUtil preferencesUtil = new PreferencesUtil(context);
            Notification notification = null;
            Notification.Builder builder = new Notification.Builder(context);
            builder.setAutoCancel(true);
            builder.setTicker("新消息");
            builder.setSmallIcon(R.mipmap.danuseryuanicon);
            builder.setContentTitle(context.getResources().getString(R.string.app_name));
            // A null or empty payload gives an empty body, not null text.
            builder.setContentText(TextUtils.isEmpty(payload)?"":payload);
            builder.setWhen(System.currentTimeMillis());
            builder.setContentIntent(pendingIntent);
            //是否打开声音
            if (preferencesUtil.getIsSound()){
                Uri uri = Uri.parse("android.resource://" + context.getPackageName() + "/2131230721");
                builder.setSound(uri);
            }
            //是否打开震动
            if (preferencesUtil.getIsVibrate()){
                //震动
                long[] vibrates = {0, 300, 500, 700};
                builder.setVibrate(vibrates);
            }
            //是否打开灯光
            if (preferencesUtil.getIsLight()){
                //灯光(默认蓝色的灯光闪烁)
                int ledARGB = Color.BLUE;
                int ledOnMS = 300 ; //亮的时间
                int ledOffMS =  0 ; //灭的时间
                //指定 LED 指示灯颜色
                builder.setLights(ledARGB,ledOnMS, ledOffMS);
            }
            //使用默认灯光
            if (preferencesUtil.getIsLight()){
                builder.setDefaults(Notification.DEFAULT_LIGHTS);
            }

            // build() is only called from API 16 on. Below that, notification stays null when it
            // reaches notify.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notification = builder.build();
            }
            LogUtil.log("推送","成功");
            // The increment comes first, so with the initial 222 the first payload uses request
            // code 222 and notify id 223, and the next uses 223 and 224.
            NOTIFICATION_ID++;
            nm.notify(NOTIFICATION_ID, notification);

            LogUtil.log("推送",payload);
        }catch (Exception e){
            LogUtil.log(getClass().getSimpleName(),e);
        }

    }

}
