/*
 * Turns system and download broadcasts into work for DownloadService or into actions on one
 * download row. Boot completion, a connectivity change to a connected network and the
 * DOWNLOAD_WAKEUP action all just start the service. The OPEN, LIST and HIDE actions query the
 * content URI in the intent's data and act on its first row. OPEN launches a viewer for the file
 * and then clears the notification, LIST forwards a click broadcast to the app recorded on the
 * row, and HIDE only clears the notification. Every system call goes through one SystemFacade,
 * created on the first broadcast.
 */
package com.yp.yunpai.download.impl;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.util.Log;

import java.io.File;

public class DownloadReceiver extends BroadcastReceiver {
    /**
     * Package-private and created only when still null, so a facade assigned before the first
     * onReceive is kept and used instead of a RealSystemFacade.
     */
    SystemFacade mSystemFacade = null;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (mSystemFacade == null) {
            mSystemFacade = new RealSystemFacade(context);
        }

        String action = intent.getAction();

        if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
            startService(context);
        } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // A disconnect broadcast, or one without the network-info extra, starts nothing; only
            // a connected network triggers a start.
            NetworkInfo info = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (info != null && info.isConnected()) {
                startService(context);
            }
        } else if (action.equals("android.intent.action.DOWNLOAD_WAKEUP")) {
            startService(context);
        } else if (action.equals("android.intent.action.DOWNLOAD_OPEN") ||
                action.equals("android.intent.action.DOWNLOAD_LIST") ||
                action.equals("android.intent.action.DOWNLOAD_HIDE")) {
            handleNotificationBroadcast(context, intent);
        }
    }

    private void handleNotificationBroadcast(Context context, Intent intent) {
        Uri uri = intent.getData();
        String action = intent.getAction();
        if (Constants.LOGVV) {
            if (action.equals("android.intent.action.DOWNLOAD_OPEN")) {
                Log.v("DownloadManager", "Receiver open for " + uri);
            } else if (action.equals("android.intent.action.DOWNLOAD_LIST")) {
                Log.v("DownloadManager", "Receiver list for " + uri);
            } else {
                Log.v("DownloadManager", "Receiver hide for " + uri);
            }
        }

        // A null projection returns every column, so the helpers below can read status,
        // visibility, _data, mimetype and the notification columns from the same row.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            // A null cursor means the query could not be answered, and the broadcast is dropped
            // without any effect.
            return;
        }
        try {
            if (!cursor.moveToFirst()) {
                // An empty result, such as a row that has already been deleted, does nothing; the
                // finally block still closes the cursor on this early return.
                return;
            }

            if (action.equals("android.intent.action.DOWNLOAD_OPEN")) {
                openDownload(context, cursor);
                // The viewer is started first, and hideNotification then reads status and
                // visibility from the same cursor, which is still on the first row.
                hideNotification(context, uri, cursor);
            } else if (action.equals("android.intent.action.DOWNLOAD_LIST")) {
                sendNotificationClickedIntent(intent, cursor);
            } else { // ACTION_HIDE
                hideNotification(context, uri, cursor);
            }
        } finally {
            cursor.close();
        }
    }

    private void hideNotification(Context context, Uri uri, Cursor cursor) {
        // The notification id is the row id parsed from the URI's last path segment: for a URI
        // ending in /42, notification 42 is cancelled. Only a completed row with visibility 1 is
        // then rewritten to visibility 0; any other status or visibility leaves the row unchanged.
        mSystemFacade.cancelNotification(ContentUris.parseId(uri));
        int status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
        int visibility = cursor.getInt(cursor.getColumnIndexOrThrow("visibility"));
        if (Downloads.isStatusCompleted(status) &&
                visibility == 1) {
            ContentValues values = new ContentValues();
            values.put("visibility",
                    Integer.valueOf(0));
            context.getContentResolver().update(uri, values, null, null);
        }
    }

    private void openDownload(Context context, Cursor cursor) {
        String filename = cursor.getString(cursor.getColumnIndexOrThrow("_data"));
        String mimetype = cursor.getString(cursor.getColumnIndexOrThrow("mimetype"));
        Uri path = Uri.parse(filename);
        /*没有 scheme 时按本地文件路径处理*/
        if (path.getScheme() == null) {
            path = Uri.fromFile(new File(filename));
        }
        Intent activityIntent = new Intent(Intent.ACTION_VIEW);
        activityIntent.setDataAndType(path, mimetype);
        // The new-task flag is needed because the receiver's context is not an activity.
        activityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(activityIntent);
        } catch (ActivityNotFoundException ex) {
            // A missing viewer is only logged and not rethrown, so the OPEN branch still goes on
            // to hide the notification.
            Log.d("DownloadManager", "no activity for " + mimetype, ex);
        }
    }

    /**
     * 发送广播；
     */

    private void sendNotificationClickedIntent(Intent intent, Cursor cursor) {
        String pckg = cursor.getString(cursor.getColumnIndexOrThrow("notificationpackage"));
        // Rows without a notification package send no broadcast.
        if (pckg == null) {
            return;
        }
        String clazz = cursor.getString(cursor.getColumnIndexOrThrow("notificationclass"));
        Intent appIntent = null;
        boolean isPublicAPi = (cursor.getInt(cursor.getColumnIndex("is_public_api")) != 0);
        // Public-API rows get a broadcast limited to the package, with no data. Other rows need
        // both package and class for an explicit component, and get no broadcast when the class is
        // missing.
        if (isPublicAPi) {
            appIntent = new Intent("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED");
            appIntent.setPackage(pckg);
        } else {
            if (clazz == null) {
                return;
            }
            appIntent = new Intent("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED");
            appIntent.setClassName(pckg, clazz);
            // The extra defaults to true, so an intent without it gets the whole collection URI.
            // Only an explicit false sends the row's own URI, such as CONTENT_URI/42 for id 42.
            if (intent.getBooleanExtra("multiple", true)) {
                appIntent.setData(Downloads.CONTENT_URI);
            } else {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
                appIntent.setData(ContentUris.withAppendedId(Downloads.CONTENT_URI, id));
            }
        }

        mSystemFacade.sendBroadcast(appIntent);
    }

    private void startService(Context context) {
        Intent intent = new Intent(context, DownloadService.class);
        context.startService(intent);
    }
}
