/*
 * Checks WeChat login. A tap on LoginActivity's WeChat icon records a state in its private wxState
 * field, which is read here by reflection. fromWeChat packs a SendAuth.Resp into the extras of the
 * intent that starts WXEntryActivity. An answer with a foreign state must finish WXEntryActivity
 * without any server request. An answer carrying the recorded state must finish it, start
 * MainActivity from the login screen, and store a token the server accepts.
 */
package com.yp.yunpai.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.MainActivity;
import com.yp.yunpai.activity.user.LoginActivity;
import com.yp.yunpai.sharedpreferences.SharedPrefereceToken;

import org.junit.Test;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class WXEntryActivityTest extends AppTestCase {

    /** The intent WeChat starts the app's entry activities with after a response, as its SDK builds it. */
    public static Intent fromWeChat(BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return new Intent().putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", 0x27000D00)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(null, 0x27000D00, "com.tencent.mm"));
    }

    @Test
    public void weChatAuthorizationLogsInThroughWxLogin() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        login.findViewById(R.id.iv_wx).performClick();
        Field sent = LoginActivity.class.getDeclaredField("wxState");
        sent.setAccessible(true);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = 0;
        // Appending newPhone() gives each run its own code.
        resp.code = "wx-code-" + newPhone();
        // An answer to no request of this screen is not exchanged for a session.
        resp.state = "other";
        // The server's request count taken here must be unchanged after the foreign answer and 100
        // ms of idling.
        int before = server.requestCount();
        assertTrue(start(WXEntryActivity.class, fromWeChat(resp)).isFinishing());
        idle(100);
        assertEquals(before, server.requestCount());
        // The same response is sent again, now carrying the state the login screen recorded.
        resp.state = (String) sent.get(login);
        WXEntryActivity entry = start(WXEntryActivity.class, fromWeChat(resp));
        assertTrue(entry.isFinishing());
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        String token = SharedPrefereceToken.read();
        assertFalse(token.isEmpty());
        assertTrue(server.call(com.yp.yunpai.network.URL.getUserId, token).contains("\"code\":0"));
    }
}
