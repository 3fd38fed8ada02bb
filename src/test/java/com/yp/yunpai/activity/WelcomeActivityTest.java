/*
 * Checks where the welcome screen leads, depending on whether a session token is stored. With no
 * login it starts LoginActivity and finishes itself. After login(newPhone()) it starts
 * MainActivity, which is then built from that same intent; its tab bar must be visible with the
 * index tab selected. The second test also waits for the "userId" preference to be filled and
 * checks it against the server's own getUserId answer for the same token.
 */
package com.yp.yunpai.activity;

import android.content.Intent;
import android.view.View;

import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.user.LoginActivity;
import com.yp.yunpai.network.URL;
import com.yp.yunpai.utils.PreferencesUtils;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class WelcomeActivityTest extends AppTestCase {

    @Test
    public void withoutTokenTheWelcomeEndsOnLogin() throws Exception {
        WelcomeActivity welcome = start(WelcomeActivity.class);
        assertEquals(LoginActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void withTokenTheWelcomeEndsOnMainWithItsTabBar() throws Exception {
        // The token is obtained before the welcome screen is built, so it is already present when
        // that screen decides where to go.
        String token = login(newPhone());
        WelcomeActivity welcome = start(WelcomeActivity.class);
        Intent next = nextStarted(welcome);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, next);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_tab_bar).getVisibility());
        assertTrue(main.findViewById(R.id.main_tab_index).isSelected());
        // once logged in, the user's id is fetched and kept under "userId"
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !PreferencesUtils.getInstance().getString("userId", "").isEmpty();
            }
        });
        // contains is used rather than equals because the stored id is matched inside the raw
        // response text returned by server.call.
        assertTrue(server.call(URL.getUserId, token).contains(PreferencesUtils.getInstance().getString("userId", "")));
    }
}
