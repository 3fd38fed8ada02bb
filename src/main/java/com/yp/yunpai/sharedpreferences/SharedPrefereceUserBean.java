/*
 * Saves a UserBean as Gson JSON under one key of a private SharedPreferences file and rebuilds it
 * on read; each call makes a fresh Gson.
 */
package com.yp.yunpai.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.yp.yunpai.MainApplication;
import com.yp.yunpai.activity.user.UserBean;

/**
 * Caches the last user info from the server as JSON, so the screens can show it when a refresh
 * fails.
 */
public class SharedPrefereceUserBean {
    private static final String NAME = "user";
    private static final String KEY_USER = "userBean";

    private static SharedPreferences getPreferences() {
        return MainApplication.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void save(UserBean userBean) {
        // apply() writes in the background, while the in-memory copy changes at once.
        getPreferences().edit().putString(KEY_USER, new Gson().toJson(userBean)).apply();
    }

    /**
     * The cached user, or null when nothing was saved yet.
     */
    public static UserBean read() {
        String json = getPreferences().getString(KEY_USER, "");
        // The "" default marks a missing entry, so read returns null rather than parsing empty
        // text.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return new Gson().fromJson(json, UserBean.class);
    }
}
