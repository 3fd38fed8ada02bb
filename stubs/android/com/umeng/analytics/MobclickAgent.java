// Stand-in for the Umeng SDK (analytics and share), which no registry serves: a plain stand-in with
// no service behind it. Written from this project's callers; own code, not the library's source.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Page visits and events are only written to the log; nothing is sent anywhere.
 */
public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public static void onResume(Context context) {
        Log.d(TAG, "onResume " + context);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause " + context);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.d(TAG, "onEvent " + eventId + " " + map);
    }
}
