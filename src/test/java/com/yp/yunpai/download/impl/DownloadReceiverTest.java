/*
 * Calls DownloadReceiver.onReceive directly with DOWNLOAD_OPEN, DOWNLOAD_LIST and DOWNLOAD_HIDE
 * intents. The data of each intent is a row inserted into Downloads.CONTENT_URI, and each row also
 * has a notification posted under the row's id. Results are read back from Robolectric shadows:
 * the activity or broadcast the application was asked to start, the notifications left, and the
 * row's visibility column.
 */
package com.yp.yunpai.download.impl;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.yp.yunpai.AppTestCase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DownloadReceiverTest extends AppTestCase {
    /**
     * All three fields share the one Robolectric application, so rows, notifications and started
     * intents from one call are seen by the next.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final DownloadReceiver receiver = new DownloadReceiver();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** A download row with a shown notification. */
    private Uri row(int status, int isPublicApi) {
        ContentValues values = new ContentValues();
        values.put("_data", "/sdcard/Download/yunpai.apk");
        values.put("mimetype", "application/vnd.android.package-archive");
        values.put("status", status);
        values.put("visibility", 1);
        values.put("notificationpackage", "com.example.owner");
        values.put("notificationclass", "com.example.owner.Clicked");
        values.put("is_public_api", isPublicApi);
        Uri uri = app.getContentResolver().insert(Downloads.CONTENT_URI, values);
        // Posted under the row id so the test can check that the receiver cancelled exactly that
        // row's notification.
        notifications.notify((int) ContentUris.parseId(uri), new Notification());
        return uri;
    }

    /** Robolectric registers manifest receivers by action only, so content: intents are handed over here. */
    private void send(String action, Uri uri) {
        receiver.onReceive(app, new Intent("android.intent.action.DOWNLOAD_" + action, uri));
    }

    private int visibility(Uri uri) {
        Cursor c = app.getContentResolver().query(uri, null, null, null, null);
        c.moveToFirst();
        int v = c.getInt(c.getColumnIndexOrThrow("visibility"));
        c.close();
        return v;
    }

    @Test
    public void openListAndHideActOnTheDownloadRow() {
        // Status 200 marks a finished download and 192 below a running one; is_public_api 0 or 1
        // decides how LIST addresses its broadcast.
        Uri done = row(200, 0);
        send("OPEN", done);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Opening views the row's _data path as a file URI with the row's mimetype, then drops the
        // notification and changes visibility from 1 to 0.
        assertEquals("file:///sdcard/Download/yunpai.apk", open.getDataString());
        assertEquals("application/vnd.android.package-archive", open.getType());
        assertNull(shadowOf(notifications).getNotification((int) ContentUris.parseId(done)));
        assertEquals(0, visibility(done));

        send("LIST", done);
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // The last broadcast is the one LIST sent. For a row with is_public_api 0 it names the
        // notificationclass component and carries the table URI, not the row's.
        Intent clicked = sent.get(sent.size() - 1);
        assertEquals("android.intent.action.DOWNLOAD_NOTIFICATION_CLICKED", clicked.getAction());
        assertEquals("com.example.owner.Clicked", clicked.getComponent().getClassName());
        assertEquals(Downloads.CONTENT_URI, clicked.getData());
        Uri publicRow = row(200, 1);
        send("LIST", publicRow);
        sent = shadowOf(app).getBroadcastIntents();
        // For a row with is_public_api 1 the broadcast is addressed by notificationpackage
        // instead.
        assertEquals("com.example.owner", sent.get(sent.size() - 1).getPackage());

        // Hiding a running download clears its notification but keeps it visible in the list.
        Uri running = row(192, 0);
        send("HIDE", running);
        assertNull(shadowOf(notifications).getNotification((int) ContentUris.parseId(running)));
        assertEquals(1, visibility(running));
        // The finished public row, unlike the running one, goes to visibility 0 when hidden; after
        // this no notification of the three rows is left.
        send("HIDE", publicRow);
        assertEquals(0, visibility(publicRow));
        assertTrue(shadowOf(notifications).size() == 0);
    }
}
