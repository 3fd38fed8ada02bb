/*
 * Robolectric tests of the update screen against the test server: the server is told which version
 * it releases, the version row is tapped, and the tests wait for the app's UpdateDialog. The first
 * test follows a newer release through the download, the progress bar and the hand-over of the
 * saved file to the package installer. The second checks that an equal version only gives a
 * message, while a later release with fewer dotted parts is still offered. Both rely on server,
 * start, waitFor, dialogText and str from AppTestCase.
 */
package com.yp.yunpai.activity.settings;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;
import com.yp.yunpai.update.UpdateDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateActivityTest extends AppTestCase {

    @Test
    public void aNewerVersionIsDownloadedWithProgressAndHandedToTheInstaller() throws Exception {
        // The installed build reads as 1.0.0 (asserted below), so 1.0.1 is one patch step ahead.
        server.releaseVersion("1.0.1");
        UpdateActivity about = start(UpdateActivity.class);
        assertEquals("V 1.0.0", ((TextView) about.findViewById(R.id.setting_version_txtView)).getText().toString());
        about.findViewById(R.id.setting_update_view).performClick();
        // The version check answers asynchronously, so the test polls until the latest dialog is
        // the update dialog instead of asserting right after the click.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof UpdateDialog;
            }
        });
        final Dialog update = ShadowDialog.getLatestDialog();
        assertTrue(dialogText().contains("1.0.1"));
        update.findViewById(R.id.update_confirm_btn).performClick();
        // A one-element array lets the anonymous Callable hand back the intent it found, since the
        // locals it captures must be effectively final.
        final Intent[] installer = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each call takes the next started activity off the application's queue, so the
                // intent found must be kept rather than fetched again.
                installer[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                return installer[0] != null;
            }
        });
        assertEquals(100, ((ProgressBar) update.findViewById(R.id.update_progressBar)).getProgress());
        // By the time the installer is started, the bar has reached 100 and the dialog has been
        // dismissed.
        assertTrue(!update.isShowing());
        assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
        assertEquals("application/vnd.android.package-archive", installer[0].getType());
        File apk = new File(installer[0].getData().getPath());
        assertEquals("yunpai-1.0.1.apk", apk.getName());
        // An APK is a zip archive, so a complete download begins with the zip signature bytes PK;
        // ISO-8859-1 maps each byte to one char, so this compares raw bytes.
        assertEquals("PK", new String(Files.readAllBytes(apk.toPath()), "ISO-8859-1").substring(0, 2));
    }

    @Test
    public void theSameVersionIsReportedCurrentAndAShorterNewerOneOffered() throws Exception {
        server.releaseVersion("1.0.0");
        UpdateActivity about = start(UpdateActivity.class);
        about.findViewById(R.id.setting_update_view).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialogText().contains(str(R.string.version_));
            }
        });
        // "1.1" has two parts against the installed three, and the test expects it to be judged
        // newer because its second part, 1, beats the installed 0.
        server.releaseVersion("1.1");
        about.findViewById(R.id.setting_update_view).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
    }
}
