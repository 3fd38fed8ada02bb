/*
 * Singleton registry of live activities. BaseActivity adds itself in onCreate and removes itself
 * in onDestroy, while closeAll and closeAllUnless finish the listed activities. All three
 * operations share one lock.
 */
package com.yp.yunpai.base;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the open activities, so that logout and an expired login can close them.
 */
public class ActivityManager {
    private static ActivityManager activityManager = new ActivityManager();
    private final List<Activity> activities = new ArrayList<>();

    private ActivityManager() {
    }

    public static ActivityManager getInstance() {
        return activityManager;
    }

    public synchronized void add(Activity activity) {
        activities.add(activity);
    }

    public synchronized void remove(Activity activity) {
        activities.remove(activity);
    }

    public void closeAll() {
        closeAllUnless(null);
    }

    /**
     * Finishes every open activity except those of the given class; may be called off the main thread.
     */
    public synchronized void closeAllUnless(Class<?> cls) {
        // Iterates over a copy, because finish leads to onDestroy, which removes the activity from
        // the list.
        for (final Activity activity : new ArrayList<>(activities)) {
            // A null class excludes nothing, so closeAll finishes every activity; each finish is
            // posted to that activity's UI thread.
            if (cls == null || !cls.isInstance(activity)) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                });
            }
        }
    }
}
