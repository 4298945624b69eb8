/*
 * Reads and writes the app's settings in one private preferences file, opened from the application
 * context on the first call to prefs() and kept for later calls. Plain values are stored under
 * their own keys, while the user and the two locations are stored as JSON made by Gson and parsed
 * back on read. Most writes use apply() and return at once; setUserId uses commit() and reports
 * whether the write succeeded.
 */
package com.seldato.uaerdc.support.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.seldato.uaerdc.model.bean.LocationInfo;
import com.seldato.uaerdc.model.bean.UserInfo;

/** The app's stored settings: the logged-in user, locations, the current canteen and the push settings. */
public class PreferencesUtil {
    private static final String NAME = "uaerdc_preferences";
    private final Context context;
    private SharedPreferences preferences;
    private final Gson gson = new Gson();

    /** The context may be an activity that is not attached yet (a field initializer): the store opens on first use. */
    public PreferencesUtil(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        if (preferences == null) {
            // The application context is asked for only here, on first use, because an activity
            // passed from a field initializer has no base context until it is attached.
            preferences = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    public String getUserID() {
        return prefs().getString("userId", "");
    }

    public boolean setUserId(String userId) {
        // commit() writes synchronously and returns false if the write failed, unlike the apply()
        // calls in the other setters.
        return prefs().edit().putString("userId", userId).commit();
    }

    public boolean getIsFirstLoad() {
        // Defaults to true, so a fresh install counts as a first load until saveIsFirstLoad(false)
        // is stored.
        return prefs().getBoolean("isFirstLoad", true);
    }

    public void saveIsFirstLoad(boolean isFirstLoad) {
        prefs().edit().putBoolean("isFirstLoad", isFirstLoad).apply();
    }

    public boolean getIsRememberPassword() {
        return prefs().getBoolean("isRememberPassword", true);
    }

    /** The phone and password last logged in with; never null. */
    public UserInfo getUser() {
        // With no stored user the default is "", which Gson parses to null, so a new empty
        // UserInfo is returned in its place.
        UserInfo user = gson.fromJson(prefs().getString("user", ""), UserInfo.class);
        return user == null ? new UserInfo() : user;
    }

    public void setUser(UserInfo user) {
        prefs().edit().putString("user", gson.toJson(user)).apply();
    }

    public String getUserInfo() {
        return prefs().getString("userInfo", "");
    }

    public void setUserInfo(String json) {
        prefs().edit().putString("userInfo", json).apply();
    }

    public void saveUserHead(String userHead) {
        prefs().edit().putString("userHead", userHead).apply();
    }

    public void saveUserName(String userName) {
        prefs().edit().putString("userName", userName).apply();
    }

    public String getBusInfo() {
        return prefs().getString("busInfo", "");
    }

    public void setBusInfo(String json) {
        prefs().edit().putString("busInfo", json).apply();
    }

    /** The location the user chose. */
    public LocationInfo getLoacation() {
        // Unlike getUser, this gives null when no location has been stored yet, since the empty
        // default parses to null; getCurLoacation does the same.
        return gson.fromJson(prefs().getString("location", ""), LocationInfo.class);
    }

    public void setLocation(LocationInfo location) {
        prefs().edit().putString("location", gson.toJson(location)).apply();
    }

    /** Where the device is. */
    public LocationInfo getCurLoacation() {
        return gson.fromJson(prefs().getString("curLocation", ""), LocationInfo.class);
    }

    public void setCurLocation(LocationInfo location) {
        prefs().edit().putString("curLocation", gson.toJson(location)).apply();
    }

    public boolean getIsSound() {
        // The three push settings all default to true while nothing is stored under their keys.
        return prefs().getBoolean("isSound", true);
    }

    public boolean getIsVibrate() {
        return prefs().getBoolean("isVibrate", true);
    }

    public boolean getIsLight() {
        return prefs().getBoolean("isLight", true);
    }
}
