/*
 * Wraps one private SharedPreferences file with typed getters and setters. Other helpers, such as
 * UuidUtils, use it to keep values across runs.
 */
package com.mivito.mobileoa.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's small settings and drafts in its shared preferences.
 */
public class PrefsUtil {
    private static SharedPreferences prefs(Context context) {
        // Every call opens the same file, named "mobileoa", in MODE_PRIVATE, so all keys share one
        // namespace; a key reused with another type makes its getter throw ClassCastException.
        return context.getSharedPreferences("mobileoa", Context.MODE_PRIVATE);
    }

    /**
     * Null when the key was never set.
     */
    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void setString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk in the background. A getString straight
        // after setString already sees the new value.
        prefs(context).edit().putString(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        // Unset keys read as 0, so a stored 0 and a missing key look the same.
        return prefs(context).getInt(key, 0);
    }

    public static void setInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
