/*
 * Tests sharing from the Mine tab. Each press opens a bottom sheet, and a tap on a target closes
 * it and logs, under the tag ShareAction, a message saying the invite link was not shared to that
 * platform. The link carries the account's user id from the server.
 */
package com.yp.yunpai.activity.settings;

import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.MainActivity;
import com.yp.yunpai.utils.PreferencesUtils;
import com.yp.yunpai.views.baseBottomView.BaseBottomView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ShareDialogTest extends AppTestCase {

    @Test
    public void sharesTheLinkWithTheUserIdToWeChatAndMoments() throws Exception {
        String token = login(newPhone());
        // The user id the server gives this account, which the invite link must carry.
        final String userId = JSON.parseObject(server.call("/api/usercenter/user/getUserId", token)).getString("data");
        MainActivity main = start(MainActivity.class);
        // Waits until MainActivity has stored the same user id in preferences before sharing.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return userId.equals(PreferencesUtils.getInstance().getString("userId", ""));
            }
        });
        main.findViewById(R.id.main_tab_mine).performClick();
        // targets[i] pairs with platforms[i].
        int[] targets = {R.id.share_wx_view, R.id.share_wx_friend_view};
        String[] platforms = {"weixin", "weixin_circle"};
        for (int i = 0; i < targets.length; i++) {
            // The sheet is opened again on each pass because a tap on a target closes it.
            main.findViewById(R.id.mine_share_view).performClick();
            Dialog sheet = ShadowDialog.getLatestDialog();
            assertTrue(sheet instanceof BaseBottomView && sheet.isShowing());
            sheet.findViewById(targets[i]).performClick();
            assertTrue(!sheet.isShowing());
            // Only the newest entry for the tag is checked, which belongs to this pass's tap.
            List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("ShareAction");
            assertEquals("not shared to " + platforms[i] + ": http://app.shop.example/html/event/event.html?uid=" + userId,
                    logs.get(logs.size() - 1).msg);
        }
    }
}
