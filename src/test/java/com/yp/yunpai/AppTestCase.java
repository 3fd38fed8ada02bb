/*
 * The base class for Robolectric tests. Its static block starts YunpaiServer once per JVM, points
 * the app at it through the yunpai.domainUrl system property, and stops the server's clock. The
 * helpers drive the screens by running the main looper and polling OkHttp's dispatcher, since the
 * server's answers arrive on OkHttp threads. All tests share one server and its data, so each test
 * makes a fresh user with newPhone.
 */
package com.yp.yunpai;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.yp.yunpai.server.YunpaiServer;
import com.yp.yunpai.sharedpreferences.SharedPrefereceToken;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import ycnet.runchinaup.core.abs.IRequest;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the real screens against the replacement server, started once in-process. Its clock stands
 * still: a round starts or ends only when a test advances it, however slow the machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * Static, so every subclass in the JVM shares this server and the users it holds.
     */
    protected static final YunpaiServer server = YunpaiServer.start(0);
    /**
     * The counter is shared across tests, so every call to newPhone gets a different number.
     */
    private static final AtomicInteger phones = new AtomicInteger(1000);

    static {
        // Set in the static block, before any test can start a screen.
        System.setProperty("yunpai.domainUrl", server.domainUrl());
        server.stopClock();
    }

    /** The screens start in touch mode, as on a phone: no list takes the focus and scrolls its page. */
    @Before
    public void touchMode() {
        InstrumentationRegistry.getInstrumentation().setInTouchMode(true);
    }

    /**
     * Lets the posted work of a test run, e.g. ButterKnife's re-enabling of clicks after the last
     * one, and waits for the requests still on their way: an answer that came after its test (a
     * "login expired" clears the stored token) would act on the next test.
     */
    @After
    public void idleAfterTest() throws Exception {
        waitForRequests();
    }

    /** Runs the main looper until no request of the app is on its way. */
    protected static void waitForRequests() throws Exception {
        // Reads the app's private static OkHttpClient by reflection; renaming that field in
        // IRequest breaks this lookup.
        Field client = IRequest.class.getDeclaredField("client");
        client.setAccessible(true);
        // get(null) because the field is static.
        final Dispatcher requests = ((OkHttpClient) client.get(null)).dispatcher();
        waitFor(() -> requests.runningCallsCount() == 0);
    }

    /** A phone number no test has used yet. */
    protected static String newPhone() {
        // The first call gives "13800001001", the next "13800001002".
        return "1380000" + phones.incrementAndGet();
    }

    /** Registers a user on the server and stores the token as a login would; returns the token. */
    protected static String login(String phone) {
        // Every test user gets the same password, "abc123".
        String token = server.register(phone, "abc123");
        SharedPrefereceToken.save(token);
        return token;
    }

    protected static <A extends Activity> A start(Class<A> cls) {
        return start(cls, new Intent());
    }

    protected static <A extends Activity> A start(Class<A> cls, Intent intent) {
        // Keeps any extras already in the intent and points it at cls in the test application.
        intent.setClass(org.robolectric.RuntimeEnvironment.getApplication(), cls);
        // setup() takes the activity through create, start, resume and visible before returning
        // it.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (the server answers on OkHttp's threads). */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // The limit is 20 s of wall-clock time, not looper time, so a slow machine gets the same
        // 20 s.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            // Runs the main-looper tasks that are due, such as response callbacks the OkHttp
            // threads posted.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            // The sleep gives the OkHttp threads time to answer before the next check.
            Thread.sleep(25);
        }
        throw new AssertionError("condition not reached in time");
    }

    protected static void idle(long millis) {
        // Advances the main looper's clock by millis and runs the delayed tasks that become due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits until the activity starts another one and returns its intent. */
    protected static Intent nextStarted(final Activity activity) throws Exception {
        // The one-element array lets the anonymous Callable hand the intent back.
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns and gives null until an
                // activity has been started.
                next[0] = shadowOf(activity).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }

    /** The texts of the dialog shown last, joined. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Gives "" when no dialog has been shown or the dialog has no window.
        return dialog == null || dialog.getWindow() == null ? "" : texts(dialog.getWindow().getDecorView());
    }

    /**
     * Walks the tree depth-first, adding one line per TextView; buttons are TextViews, so their
     * labels are included.
     */
    protected static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    protected static String str(int id) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(id);
    }
}
