// Stand-in for the Getui push SDK's PushManager together with its push server. Once the app has
// called initialize and registerPushIntentService, the "server" hands it this install's client id
// (a random 32-hex-digit id kept in the SharedPreferences file "getui_standin") by starting the
// registered GTIntentService (onReceiveClientId). pushTransmitMessage(payload) is the server
// sending a pass-through message (onReceiveMessageData); sendFeedbackMessage reports back on a
// delivered message, and getFeedback() lists those reports as "taskId/messageId/actionId".
// Under Robolectric the started Intents are in shadowOf(application).getNextStartedService();
// Robolectric.buildIntentService(<service class>, intent).create().handleIntent() runs one.
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();

    private Context context;
    private boolean initialized;
    private Class<? extends GTIntentService> intentService;
    private int lastTask;
    private final List<String> delivered = new ArrayList<>();
    private final List<String> feedback = new ArrayList<>();

    public static PushManager getInstance() {
        return INSTANCE;
    }

    /** Connects to the push server. The app starts its push service (userServiceClass) itself. */
    public synchronized void initialize(Context context, Class<? extends Service> userServiceClass) {
        this.context = context.getApplicationContext();
        initialized = true;
        handOutClientId();
    }

    public synchronized void registerPushIntentService(Context context, Class<? extends GTIntentService> serviceClass) {
        this.context = context.getApplicationContext();
        intentService = serviceClass;
        handOutClientId();
    }

    /** True when taskId/messageId is a message this server delivered; the report is kept. */
    public synchronized boolean sendFeedbackMessage(Context context, String taskId, String messageId, int actionId) {
        if (!delivered.contains(taskId + "/" + messageId)) {
            return false;
        }
        feedback.add(taskId + "/" + messageId + "/" + actionId);
        return true;
    }

    /** The client id the server gave this install. */
    public synchronized String getClientid(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("getui_standin", Context.MODE_PRIVATE);
        String cid = prefs.getString("clientid", null);
        if (cid == null) {
            cid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("clientid", cid).apply();
        }
        return cid;
    }

    /**
     * The push server sends a pass-through message to this app: starts the registered intent
     * service with it. False when the app has not yet initialized and registered one.
     */
    public synchronized boolean pushTransmitMessage(byte[] payload) {
        if (!initialized || intentService == null) {
            return false;
        }
        lastTask++;
        String taskId = "task" + lastTask;
        String messageId = "msg" + lastTask;
        delivered.add(taskId + "/" + messageId);
        String appid = null;
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appid = info.metaData == null ? null : info.metaData.getString("PUSH_APPID");
        } catch (PackageManager.NameNotFoundException e) {
            // no app id then
        }
        context.startService(new Intent(context, intentService)
                .putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_TRANSMIT)
                .putExtra(GTIntentService.EXTRA_APPID, appid)
                .putExtra(GTIntentService.EXTRA_TASK_ID, taskId)
                .putExtra(GTIntentService.EXTRA_MESSAGE_ID, messageId)
                .putExtra(GTIntentService.EXTRA_CLIENT_ID, getClientid(context))
                .putExtra(GTIntentService.EXTRA_PAYLOAD, payload));
        return true;
    }

    /** The feedback reports received, as "taskId/messageId/actionId". */
    public synchronized List<String> getFeedback() {
        return new ArrayList<>(feedback);
    }

    private void handOutClientId() {
        if (initialized && intentService != null) {
            context.startService(new Intent(context, intentService)
                    .putExtra(GTIntentService.EXTRA_ACTION, GTIntentService.ACTION_CLIENT_ID)
                    .putExtra(GTIntentService.EXTRA_CLIENT_ID, getClientid(context)));
        }
    }
}
