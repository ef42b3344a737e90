/*
 * Stores and reads values in one private SharedPreferences file, fetched through
 * Abase.getContext() on every call; get and put each pick the typed accessor from the runtime type
 * of the default or the value, and any other type is handled as its toString text.
 */
package com.galnolix.common.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's default preferences; the type of the default value chooses how a key is read.
 */
public final class PreferencesUtil {
    private static final String NAME = "app_prefs";

    private PreferencesUtil() {
    }

    private static SharedPreferences prefs() {
        return Abase.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only Integer, Boolean, Long and Float defaults get typed reads; a null, Double or other
     * default reads a String, so get("k", 2.5) gives the stored text, not a Double.
     */
    @SuppressWarnings("unchecked")
    public static <T> T get(String key, T defValue) {
        SharedPreferences sp = prefs();
        if (defValue instanceof Integer) {
            return (T) Integer.valueOf(sp.getInt(key, (Integer) defValue));
        } else if (defValue instanceof Boolean) {
            return (T) Boolean.valueOf(sp.getBoolean(key, (Boolean) defValue));
        } else if (defValue instanceof Long) {
            return (T) Long.valueOf(sp.getLong(key, (Long) defValue));
        } else if (defValue instanceof Float) {
            return (T) Float.valueOf(sp.getFloat(key, (Float) defValue));
        }
        return (T) sp.getString(key, defValue == null ? null : defValue.toString());
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // A null value goes to putString(key, null), which Android treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes to disk later, so a following get sees the new
        // value.
        editor.apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }
}
