/*
 * Wraps one shared Gson behind a static instance to turn objects into JSON text and back.
 */
package com.seldato.uaerdc.ui.activity.news.newutils;

import android.text.TextUtils;

import com.google.gson.Gson;

public class GsonImpl {
    private static final GsonImpl INSTANCE = new GsonImpl();
    /**
     * One Gson serves all calls; Gson instances can be shared across threads.
     */
    private final Gson gson = new Gson();

    public static GsonImpl get() {
        return INSTANCE;
    }

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    /** Null for a null or empty text. */
    public <T> T toObject(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return gson.fromJson(json, clazz);
    }
}
