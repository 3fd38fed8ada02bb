/*
 * Writes debug and error lines to logcat under the fixed tag "CKLog".
 */
package com.yp.yunpai.utils;

import android.util.Log;

/**
 * The project's log helper: every message goes to logcat under one tag.
 */
public class CKLogUtils {
    private static final String TAG = "CKLog";

    public static void log(String msg) {
        // String.valueOf logs a null message as "null".
        Log.d(TAG, String.valueOf(msg));
    }

    public static void loge(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
