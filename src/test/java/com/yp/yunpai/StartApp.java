/*
 * Runs the welcome activity under Robolectric with native graphics and advances the main looper
 * until that activity starts another screen. It then builds that screen from the captured intent,
 * prints its visible view tree to standard output and draws its decor view into target/screen.png.
 * When run through main, the server is started first and its domain is published in the
 * yunpai.domainUrl system property. JUnitCore then runs start(), any failure traces are printed,
 * the server is stopped, and the exit code reflects the result.
 */
package com.yp.yunpai;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yp.yunpai.activity.WelcomeActivity;
import com.yp.yunpai.server.YunpaiServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the replacement server, launches the launcher activity under Robolectric, waits for the
 * next screen, prints it and writes target/screen.png. `mvn -q test-compile exec:java`
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = null;
        // Each pass advances the looper clock by 100 ms, so the welcome screen gets at most 100 ×
        // 100 ms = 10 simulated seconds to start a successor. The loop stops on the first captured
        // intent.
        for (int i = 0; i < 100 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(welcome).getNextStartedActivity();
        }
        // Ending up on the welcome screen alone counts as a failure, so nothing is dumped.
        if (next == null) {
            throw new AssertionError("the welcome screen started no next screen");
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(cls, next).setup().get();
        // Half a simulated second lets posted work and the first layout pass run before the tree
        // is read and drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        View root = screen.getWindow().getDecorView();
        System.out.println("SCREEN " + cls.getName());
        print(root, "");
        // The bitmap takes the decor view's laid-out size, so it depends on the view having been
        // measured during setup and idling.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, and the target directory must already
        // exist for FileOutputStream to open the file.
        File png = new File("target/screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + png.getAbsolutePath());
    }

    /**
     * Walks the tree depth first, two more spaces per level. A view that is not VISIBLE is skipped
     * together with its whole subtree.
     */
    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (v.getId() != View.NO_ID) {
            // getResourceEntryName throws for ids that have no resource entry, such as generated
            // ones. Those views are printed without an @name.
            try {
                id = " @" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException ignored) {
                // an id without a name
            }
        }
        // Only TextView and its subclasses, such as buttons and edit texts, get their text quoted
        // after the class name.
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                print(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }

    public static void main(String[] args) {
        // This must be set before JUnitCore creates the Robolectric runner, which reads it at that
        // point.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        YunpaiServer server = YunpaiServer.start(0);
        // The property is set before any test runs, so code reading yunpai.domainUrl sees this
        // server's address.
        System.setProperty("yunpai.domainUrl", server.domainUrl());
        Result r = new JUnitCore().run(StartApp.class);
        for (Failure f : r.getFailures()) {
            System.out.println(f.getTrace());
        }
        // The server is stopped before System.exit because exit never returns.
        server.stop();
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
