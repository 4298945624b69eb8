package com.seldato.uaerdc.support.utils;

import android.content.Context;

import com.google.gson.Gson;

import java.util.List;

/** Lists kept as JSON in the preferences; the application gives the context at its start. */
public class SharedPreferencesUtil {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static <T> void putListData(String key, List<T> list) {
        context.getSharedPreferences("list_data", Context.MODE_PRIVATE).edit()
                .putString(key, new Gson().toJson(list)).apply();
    }
}
