/*
 * Puts SystemFacade in front of real Android services, all reached through one Context: clock,
 * active network type, roaming, mobile size limits, broadcasts, package ownership, notifications
 * and thread start. The NotificationManager is fetched once in the constructor and reused, while
 * connectivity and telephony are looked up on every call so that each answer reflects the current
 * state. DownloadReceiver creates one of these lazily and uses cancelNotification and
 * sendBroadcast from it.
 */
package com.yp.yunpai.download.impl;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.util.Log;

class RealSystemFacade implements SystemFacade {

    /**
     * 2L makes the product long: 2 × 2^30 = 2,147,483,648 bytes. In int arithmetic the same
     * product would overflow to Integer.MIN_VALUE.
     */
    private final static long DOWNLOAD_MAX_BYTES_OVER_MOBILE = 2L * (1 << 30);
    /**
     * 1024 × 2^20 = 2^30 = 1,073,741,824 bytes, which fits in int before it is widened to long.
     */
    private final static long DOWNLOAD_RECOMMENDED_MAX_BYTES_OVER_MOBILE = 1024 * (1 << 20);
    private Context mContext;

    public RealSystemFacade(Context context) {
        mContext = context;
        // Assigned once here and used by every notification method below.
        mNotificationManager = (NotificationManager) mContext
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private NotificationManager mNotificationManager;

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    @Override
    public Integer getActiveNetworkType() {
        ConnectivityManager connectivity =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) { /* 系统服务 */
            Log.w("DownloadManager", "couldn't get connectivity manager");
            return null;
        }

        NetworkInfo activeInfo = connectivity.getActiveNetworkInfo();
        if (activeInfo == null) {
            if (Constants.LOGVV) {
                Log.v("DownloadManager", "network is not available");
            }
            return null;
        }
        /*转化为类型*/
        return activeInfo.getType();
    }

    @Override
    public boolean isNetworkRoaming() {
        ConnectivityManager connectivity =
                (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            Log.w("DownloadManager", "couldn't get connectivity manager");
            return false;
        }
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        /*类型为TYPE_MOBILE表示正在使用移动网络*/
        boolean isMobile = (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE);
        final TelephonyManager tm =
                (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        final boolean isRoaming = isMobile && tm.isNetworkRoaming();
        if (Constants.LOGVV && isRoaming) {
            Log.v("DownloadManager", "network is roaming");
        }
        return isRoaming;
    }

    @Override
    public Long getMaxBytesOverMobile() {
        return DOWNLOAD_MAX_BYTES_OVER_MOBILE;
    }

    @Override
    public Long getRecommendedMaxBytesOverMobile() {
        return DOWNLOAD_RECOMMENDED_MAX_BYTES_OVER_MOBILE;
    }

    @Override
    public void sendBroadcast(Intent intent) {
        mContext.sendBroadcast(intent);
    }

    @Override
    public boolean userOwnsPackage(int uid, String packageName) throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException when the package is not installed; otherwise compares the
        // installed app's uid with the given uid.
        return mContext.getPackageManager().getApplicationInfo(packageName, 0).uid == uid;
    }

    @Override
    public void postNotification(long id, Notification notification) {
        // The long id is narrowed to int, and cancelNotification narrows the same way, so posting
        // and cancelling the same id always hit the same notification.
        mNotificationManager.notify((int) id, notification);
    }

    /**
     * Cancels a notification
     */
    @Override
    public void cancelNotification(long id) {
        mNotificationManager.cancel((int) id);
    }

    @Override
    public void cancelAllNotifications() {
        mNotificationManager.cancelAll();
    }

    @Override
    public void startThread(Thread thread) {
        // Starts the given thread directly; callers hand threads to the facade instead of calling
        // start themselves.
        thread.start();
    }
}
