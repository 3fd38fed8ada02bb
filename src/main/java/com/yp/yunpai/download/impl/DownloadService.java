/*
 * Stops itself on every start and asks not to be restarted, so it does no work.
 */
package com.yp.yunpai.download.impl;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 开机、网络连通和唤醒广播时由 DownloadReceiver 启动
 * <p>
 * 下载由 DownloadsManager 在应用进程内完成，这里没有排队的任务，启动后即停止
 */

public class DownloadService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Stops only when startId is the latest start request.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
