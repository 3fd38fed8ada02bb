/*
 * Stores the application context in a static field during onCreate, so code that has no Context of
 * its own can get it through getContext; the value is null until onCreate has run.
 */
package com.yp.yunpai;

import android.app.Application;
import android.content.Context;

/**
 * The application: keeps the context that the preferences and the network helpers use.
 */
public class MainApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
