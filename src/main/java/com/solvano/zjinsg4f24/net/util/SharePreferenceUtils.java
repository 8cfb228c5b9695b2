/*
 * Every read and write goes to one private preferences file, app_settings, reached through
 * MyApplication42, so it works only after the application's onCreate.
 */
package com.solvano.zjinsg4f24.net.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.solvano.zjinsg4f24.MyApplication42;

/**
 * The app's settings; a value is read and written with the type of its default.
 */
public class SharePreferenceUtils {

    private static SharedPreferences preferences() {
        return MyApplication42.getInstance().getSharedPreferences("app_settings", Context.MODE_PRIVATE);
    }

    /**
     * The default's runtime type picks the getter, and a String or null default falls through to
     * getString. A default of any other type, such as Double, fails the String cast.
     */
    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = preferences();
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, (String) defaultValue);
    }

    /**
     * Only Boolean, Long, Integer, Float and String values are stored, and reading a key back
     * needs a default of the same type.
     */
    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, (String) value);
        }
        // apply updates the in-memory values at once and writes them to disk in the background.
        editor.apply();
    }
}
