// Stand-in for the Getui push SDK's PushService: the long-lived service the push connection runs in.
// The push server here is the PushManager stand-in, so this service only stays alive (sticky).
package com.igexin.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
