/*
 * Eager singleton that reads and writes strings in a private SharedPreferences file named
 * "yunpai_preferences", looked up from the application context on each call.
 */
package com.yp.yunpai.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.yp.yunpai.MainApplication;

/**
 * Plain key/value settings of the app ("phone", "userId", "search_history") in one
 * SharedPreferences file of the application context.
 */
public class PreferencesUtils {
    private static final String NAME = "yunpai_preferences";
    /**
     * Created when the class loads; the private constructor keeps it the only instance.
     */
    private static PreferencesUtils instance = new PreferencesUtils();

    private PreferencesUtils() {
    }

    public static PreferencesUtils getInstance() {
        return instance;
    }

    private SharedPreferences getPreferences() {
        return MainApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key, String defValue) {
        return getPreferences().getString(key, defValue);
    }

    public void putString(String key, String value) {
        // apply() changes the in-memory value at once and saves to disk in the background.
        getPreferences().edit().putString(key, value).apply();
    }
}
