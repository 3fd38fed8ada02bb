/*
 * Tests the login screen against the test server through typeAndLogin, which starts LoginActivity,
 * types phone and password and taps login. A good login opens MainActivity and saves a token; a
 * wrong password keeps the screen with the server's message and no token; bad fields are refused
 * without any request. Further tests cover the agreement and privacy links, an expired token on
 * MainActivity leading back to login with the token cleared, and the WeChat button clearing the
 * token and handing a request to the WeChat SDK, seen only through its log.
 */
package com.yp.yunpai.activity.user;

import android.content.Intent;
import android.widget.EditText;

import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.MainActivity;
import com.yp.yunpai.sharedpreferences.SharedPrefereceToken;
import com.yp.yunpai.web.WebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends AppTestCase {

    /**
     * Returns right after the tap; the server's answer comes later, so callers wait where they
     * need it.
     */
    private LoginActivity typeAndLogin(String phone, String password) {
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.login_phone_editTxt)).setText(phone);
        ((EditText) login.findViewById(R.id.login_password_editTxt)).setText(password);
        login.findViewById(R.id.login_btn).performClick();
        return login;
    }

    @Test
    public void logInWithPhoneAndPasswordOpensMain() throws Exception {
        String phone = newPhone();
        server.register(phone, "abc123");
        LoginActivity login = typeAndLogin(phone, "abc123");
        // Success starts MainActivity, finishes the login screen and leaves a non-empty token
        // stored.
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertFalse(SharedPrefereceToken.read().isEmpty());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() throws Exception {
        String phone = newPhone();
        server.register(phone, "abc123");
        final LoginActivity login = typeAndLogin(phone, "wrong1");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The message comes from the server's answer, not from a string resource.
                return dialogText().contains("密码错误");
            }
        });
        assertFalse(login.isFinishing());
        // A failed login leaves the stored token as "", not null.
        assertEquals("", SharedPrefereceToken.read());
    }

    @Test
    public void loginChecksItsFieldsBeforeSending() {
        int before = server.requestCount();
        // The checks run in order: an empty phone, then a malformed one (12345), then a password
        // of only spaces, which counts as empty.
        typeAndLogin("", "abc123");
        assertTrue(dialogText().contains(str(R.string.phone_not_null)));
        typeAndLogin("12345", "abc123");
        assertTrue(dialogText().contains(str(R.string.phone_not_right)));
        typeAndLogin("13800001111", "  ");
        assertTrue(dialogText().contains(str(R.string.password_not_null)));
        // Gives any request the taps might have queued a chance to be sent before the count is
        // compared.
        idle(100);
        assertEquals("no request is sent", before, server.requestCount());
    }

    @Test
    public void agreementAndPrivacyOpenTheirPages() {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.login_agreement_txtView).performClick();
        Intent agreement = shadowOf(login).getNextStartedActivity();
        login.findViewById(R.id.login_privacy_txtView).performClick();
        Intent privacy = shadowOf(login).getNextStartedActivity();
        // Both links open WebActivity with the page in the "url" extra, each pointing at its own
        // page.
        assertEquals(WebActivity.class.getName(), agreement.getComponent().getClassName());
        assertEquals("http://app.auction.example/html/privacy.html", agreement.getStringExtra("url"));
        assertEquals("http://app.auction.example/html/privacy2.html", privacy.getStringExtra("url"));
    }

    @Test
    public void expiredLoginClearsTheTokenAndShowsLogin() throws Exception {
        // A token the server does not know, so MainActivity's first call with it gets an expiry
        // answer.
        SharedPrefereceToken.save("expired-token");
        MainActivity main = start(MainActivity.class);
        // The login start follows the server's answer asynchronously, so the application's
        // started-activity queue is polled.
        final org.robolectric.shadows.ShadowApplication app = shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        final Intent[] next = new Intent[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = app.getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("", SharedPrefereceToken.read());
        idle(100);
        // MainActivity finishes itself after sending the user to login.
        assertTrue(main.isFinishing());
    }

    @Test
    public void weChatIconSendsTheAuthRequest() {
        // A saved token that the WeChat tap must clear.
        SharedPrefereceToken.save("old-token");
        LoginActivity login = start(LoginActivity.class);
        // Drops earlier log entries so that only what follows the tap is searched.
        ShadowLog.clear();
        login.findViewById(R.id.iv_wx).performClick();
        assertEquals("", SharedPrefereceToken.read());
        boolean sent = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // The SDK logs under tags starting with MicroMsg.SDK; a line mentioning sendReq shows
            // the request was handed to it.
            sent |= item.tag.startsWith("MicroMsg.SDK") && item.msg.contains("sendReq");
        }
        assertTrue("the WeChat SDK was asked to send the request", sent);
    }
}
