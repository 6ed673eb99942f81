/*
 * Wraps one private preferences file, looked up from the application on every call, behind a
 * single shared instance.
 */
package com.meldelor.admodule.someutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 广告模块自己的 SharedPreferences
 */
public class SPUtils {
    private static final String SP_NAME = "admodule_sp";
    private static final SPUtils INSTANCE = new SPUtils();

    private SPUtils() {
    }

    public static SPUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences sp() {
        return Utils.getApp().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public void put(String key, boolean value) {
        // apply() updates memory at once and writes to disk asynchronously, so a read right after
        // sees the new value.
        sp().edit().putBoolean(key, value).apply();
    }

    public void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp().getBoolean(key, defaultValue);
    }

    public String getString(String key) {
        // Absent keys read as an empty string, never null.
        return sp().getString(key, "");
    }
}
