// Stand-in for the AndPermission library's AndPermission: runtime permission requests whose outcome
// goes to the activity's method annotated @PermissionYes(code) or @PermissionNo(code).
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AndPermission {

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    /** Hands the system's answer to the activity's @PermissionYes or @PermissionNo method. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        dispatch(activity, requestCode, granted);
    }

    static void dispatch(Activity activity, int requestCode, boolean granted) {
        for (Class<?> type = activity.getClass(); type != null; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                Annotation mark = granted ? method.getAnnotation(PermissionYes.class) : method.getAnnotation(PermissionNo.class);
                int code = mark instanceof PermissionYes ? ((PermissionYes) mark).value()
                        : mark instanceof PermissionNo ? ((PermissionNo) mark).value() : -1;
                if (mark != null && code == requestCode) {
                    try {
                        method.setAccessible(true);
                        method.invoke(activity);
                    } catch (InvocationTargetException e) {
                        throw new RuntimeException(e.getCause());
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                    return;
                }
            }
        }
    }
}
