/*
 * Wraps one private preferences file and maps Java wrapper types onto the typed SharedPreferences
 * calls. put chooses the editor method from the value's runtime class, and getSharedPreference
 * chooses the getter from the default's class. A value must therefore be read back with a default
 * of the same type it was written with; anything other than Integer, Boolean, Float or Long is
 * stored as text.
 */
package com.renrator.ky.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one preferences file, choosing the typed accessor from the value's class.
 */
public class SharedPreferencesHelper {

    private final SharedPreferences sp;

    public SharedPreferencesHelper(Context context, String fileName) {
        sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // A Double 1.5, for example, is stored as the string "1.5". A null value reaches
            // putString as null, which the editor treats as removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes the file in the background, so a
        // following read already sees the value.
        editor.apply();
    }

    /**
     * The stored value, or defaultValue when there is none.
     */
    public Object getSharedPreference(String key, Object defaultValue) {
        // Checking contains first returns defaultValue itself for a missing key, even when it is
        // null.
        if (!sp.contains(key)) {
            return defaultValue;
        }
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        String value = sp.getString(key, null);
        return value == null ? defaultValue : value;
    }
}
