/*
 * Stores one string under a fixed key in a private SharedPreferences file named "token", reached
 * through the application context on each call.
 */
package com.yp.yunpai.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.yp.yunpai.MainApplication;

/**
 * Keeps the session token the server hands out at login; NetworkManager sends it as JSESSIONID.
 */
public class SharedPrefereceToken {
    private static final String NAME = "token";
    private static final String KEY_TOKEN = "token";

    private static SharedPreferences getPreferences() {
        return MainApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored token, "" when there is none (not logged in).
     */
    public static String read() {
        return getPreferences().getString(KEY_TOKEN, "");
    }

    public static void save(String token) {
        // apply() updates the in-memory value at once and writes to disk in the background, so a
        // read right after this sees the new token.
        getPreferences().edit().putString(KEY_TOKEN, token).apply();
    }

    public static void clear() {
        getPreferences().edit().remove(KEY_TOKEN).apply();
    }
}
