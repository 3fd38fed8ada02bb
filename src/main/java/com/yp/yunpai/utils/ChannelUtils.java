/*
 * Looks up one manifest meta-data entry of this app by key through PackageManager and returns it
 * as text.
 */
package com.yp.yunpai.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reads the channel values kept as application meta-data in the manifest (e.g. UMENG_CHANNEL).
 */
public class ChannelUtils {

    /**
     * Returns the meta-data value for key as text, or "" when the manifest has none.
     */
    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                // get() rather than getString(), because a numeric value is stored as a number;
                // toString then gives text such as "123".
                return info.metaData.get(key).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The error is only logged, and the method falls through to "".
            e.printStackTrace();
        }
        return "";
    }
}
