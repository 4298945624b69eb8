// Stand-in for the AndPermission library's permission request, built by AndPermission.with(activity).
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class Request {
    private final Activity activity;
    private int requestCode;
    private String[] permissions = new String[0];
    private RationaleListener rationaleListener;

    Request(Activity activity) {
        this.activity = activity;
    }

    public Request requestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public Request permission(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public Request rationale(RationaleListener listener) {
        this.rationaleListener = listener;
        return this;
    }

    /**
     * Calls the activity's @PermissionYes method at once when all are granted already. Otherwise
     * asks the system for the missing ones (the answer comes through the activity's
     * onRequestPermissionsResult, which hands it to AndPermission.onRequestPermissionsResult),
     * first through the rationale listener when the system says one was refused before.
     */
    public void send() {
        final List<String> missing = new ArrayList<>();
        boolean refusedBefore = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                refusedBefore |= ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
            }
        }
        if (missing.isEmpty()) {
            AndPermission.dispatch(activity, requestCode, true);
        } else if (refusedBefore && rationaleListener != null) {
            rationaleListener.showRequestPermissionRationale(requestCode, new Rationale() {
                @Override
                public void resume() {
                    ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
                }

                @Override
                public void cancel() {
                    AndPermission.dispatch(activity, requestCode, false);
                }
            });
        } else {
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        }
    }
}
