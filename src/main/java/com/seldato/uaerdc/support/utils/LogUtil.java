/*
 * Debug and error logging; concatenating with "" turns a null into the text "null".
 */
package com.seldato.uaerdc.support.utils;

import android.util.Log;

public class LogUtil {
    public static void log(String tag, String msg) {
        Log.d(tag, "" + msg);
    }

    public static void log(String tag, Throwable e) {
        Log.e(tag, "" + e, e);
    }
}
