package com.obsalor.batterymonitor.uitils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好设置工具: String, int and boolean values on one preferences file. A key never set gives
 * null, -1 or false.
 */
public class PreferenceUtils {
    private static final String FILE_NAME = "battery_monitor";

    private static SharedPreferences getPreferences(Context context) {
        // All types share this one file, so the same key must not be reused across types.
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return getPreferences(context).getString(key, null);
    }

    public static void setString(Context context, String key, String value) {
        // apply() writes to disk asynchronously. A read right after sees the new value, but the
        // write can be lost if the process dies first.
        getPreferences(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // The -1 default cannot be told apart from a stored -1. A key stored by another type's
        // setter throws ClassCastException here.
        return getPreferences(context).getInt(key, -1);
    }

    public static void setInt(Context context, String key, int value) {
        getPreferences(context).edit().putInt(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return getPreferences(context).getBoolean(key, false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }
}
