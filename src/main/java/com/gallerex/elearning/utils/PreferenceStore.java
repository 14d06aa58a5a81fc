/*
 * Reads and writes session strings and booleans by key in one private preferences file. Each
 * reader passes its own default for a missing key.
 */
package com.gallerex.elearning.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's saved session values, in the one SharedPreferences file "app_session".
 */
public class PreferenceStore {

    private final SharedPreferences prefs;

    public PreferenceStore(Context context) {
        prefs = context.getSharedPreferences("app_session", Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() updates memory at once and writes to disk in the background, so a get right
        // after sees the new value.
        prefs.edit().putString(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }
}
