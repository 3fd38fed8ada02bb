/*
 * Declares the system operations the download package may use as one package-private interface
 * with no behaviour of its own: time, connectivity, broadcasts, package ownership, notifications
 * and thread start.
 */
package com.yp.yunpai.download.impl;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * 系统服务的封装（时间、网络、广播、通知、线程），实现见 RealSystemFacade
 */

interface SystemFacade {

    long currentTimeMillis();

    /**
     * @return 当前网络的 ConnectivityManager 类型，无网络时为 null
     */
    Integer getActiveNetworkType();

    boolean isNetworkRoaming();

    /**
     * @return 移动网络下允许下载的最大字节数
     */
    Long getMaxBytesOverMobile();

    /**
     * @return 移动网络下建议下载的最大字节数
     */
    Long getRecommendedMaxBytesOverMobile();

    void sendBroadcast(Intent intent);

    /**
     * Declares NameNotFoundException, which callers must catch or pass on.
     */
    boolean userOwnsPackage(int uid, String pckg) throws PackageManager.NameNotFoundException;

    void postNotification(long id, Notification notification);

    void cancelNotification(long id);

    void cancelAllNotifications();

    void startThread(Thread thread);
}
