/*
 * Sets up the libraries when the process starts and creates a static handler on the main thread.
 * Pushed texts are posted to that handler and forwarded to a service.
 */
package com.seldato.uaerdc;

import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lzy.okhttputils.OkHttpUtils;
import com.seldato.uaerdc.support.getui.DemoIntentService;
import com.seldato.uaerdc.support.utils.SharedPreferencesUtil;

import org.xutils.x;

import java.util.ArrayList;

public class BaseApplication extends Application {
    /**
     * Takes the pushed texts (what 0, obj the text) from the push service and shows each one as a
     * notification through DemoIntentService.
     */
    public static Handler handler;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        OkHttpUtils.init(this);
        SharedPreferencesUtil.init(this);
        // The handler stays null until onCreate has run. Created here, it uses the main thread's
        // looper.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Other message codes and null objects are ignored, but every message is still
                // reported as handled.
                if (msg.what == 0 && msg.obj != null) {
                    ArrayList<String> list = new ArrayList<>();
                    list.add(msg.obj.toString());
                    Intent intent = new Intent(BaseApplication.this, DemoIntentService.class);
                    intent.putStringArrayListExtra("push", list);
                    startService(intent);
                }
                return true;
            }
        });
    }
}
