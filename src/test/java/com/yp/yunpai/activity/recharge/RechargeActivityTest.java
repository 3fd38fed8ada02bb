/*
 * Tests the recharge screen's two pay channels. open() logs in a new account with a pay password,
 * so the screen stays open instead of forwarding to PayPasswordActivity, and waits for the six
 * amount tiles. An Alipay attempt is controlled through PayTask's test result. A WeChat attempt
 * gets its result from a WXPayEntryActivity built with a PayResp. The server's recharge record
 * then shows the pay type, fee and status.
 */
package com.yp.yunpai.activity.recharge;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.yp.yunpai.AppTestCase;
import com.yp.yunpai.R;
import com.yp.yunpai.views.TitleBar;
import com.yp.yunpai.wxapi.WXEntryActivityTest;
import com.yp.yunpai.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RechargeActivityTest extends AppTestCase {

    /**
     * These are set by open() and read by lastRecharge, so open() must run first in each test.
     */
    private String phone;
    private String token;

    private RechargeActivity open() throws Exception {
        phone = newPhone();
        token = login(phone);
        server.call("/api/usercenter/wallet/setPayPassword", token, "payPassword", "123456");
        final RechargeActivity recharge = start(RechargeActivity.class);
        final RecyclerView grid = (RecyclerView) recharge.findViewById(R.id.rv_recharge_money);
        waitFor(() -> grid.getChildCount() == 6);
        return recharge;
    }

    /**
     * Looks up the recharge of the phone's latest payment and returns its "data" object.
     */
    private JSONObject lastRecharge() {
        return JSON.parseObject(server.call("/api/usercenter/recharge/get", token,
                "rechargeId", server.lastPayment(phone))).getJSONObject("data");
    }

    /**
     * Returns the resource id that the ImageView's current drawable was created from, so the tests
     * can tell the checked icon from the unchecked one.
     */
    private static int icon(RechargeActivity recharge, int id) {
        return shadowOf(((ImageView) recharge.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Wraps a pay response with the given error code in the Intent that WeChat would deliver.
     */
    private static Intent wxPayResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return WXEntryActivityTest.fromWeChat(resp);
    }

    @Test
    public void alipayLeavesTheRechargeUnpaidUnlessThePaymentGoesThrough() throws Exception {
        final RechargeActivity recharge = open();
        RecyclerView grid = (RecyclerView) recharge.findViewById(R.id.rv_recharge_money);
        // The first tile and the WeChat channel are selected by default.
        assertEquals("6元\n6张入场券\n", texts(grid.getChildAt(0)));
        assertEquals("30元\n32张入场券\n", texts(grid.getChildAt(1)));
        assertTrue(grid.getChildAt(0).isSelected());
        assertEquals(R.mipmap.icon_checked, icon(recharge, R.id.iv_wx_check));

        grid.getChildAt(1).performClick();
        recharge.findViewById(R.id.rl_ali).performClick();
        idle(10);
        assertTrue(grid.getChildAt(1).isSelected());
        assertFalse(grid.getChildAt(0).isSelected());
        assertEquals(R.mipmap.icon_checked, icon(recharge, R.id.iv_ali_check));
        assertEquals(R.mipmap.icon_unchecked, icon(recharge, R.id.iv_wx_check));

        // With no PayTask test result set, the payment fails. The recharge is still created as an
        // Alipay one (type 2) for the 30 fee, with status 0.
        recharge.findViewById(R.id.register_btn).performClick();
        waitFor(() -> dialogText().contains(str(R.string.pay_failed)));
        JSONObject rc = lastRecharge();
        assertEquals("0", rc.getString("payStatus"));
        assertEquals("2", rc.getString("payType"));
        assertEquals("30", rc.getString("rechargeFee"));

        // The result 9000 makes the next Alipay payment succeed. The finally block resets it so
        // other tests do not inherit it.
        PayTask.setTestResult("9000");
        try {
            idle(2000);
            recharge.findViewById(R.id.register_btn).performClick();
            waitFor(() -> dialogText().contains(str(R.string.pay_success)));
        } finally {
            PayTask.setTestResult(null);
        }
        // Removes the activity from the default EventBus so it gets no events posted in later
        // tests.
        EventBus.getDefault().unregister(recharge);
    }

    @Test
    public void weChatPaymentResultComesBackThroughWXPayEntryActivity() throws Exception {
        final RechargeActivity recharge = open();
        recharge.findViewById(R.id.register_btn).performClick();
        waitFor(() -> server.lastPayment(phone) != null);
        // WeChat is the default channel, pay type 1.
        assertEquals("1", lastRecharge().getString("payType"));
        assertEquals("0", lastRecharge().getString("payStatus"));

        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, wxPayResult(0)).setup().get();
        // The entry activity finishes itself as soon as it has passed on the result.
        assertTrue(entry.isFinishing());
        waitFor(() -> dialogText().contains("支付成功"));
        idle(2000);
        // A user cancel reaches the same recharge screen as a failure.
        Robolectric.buildActivity(WXPayEntryActivity.class, wxPayResult(PayResp.ErrCode.ERR_USER_CANCEL)).setup();
        waitFor(() -> dialogText().contains("支付失败"));

        ((TitleBar) recharge.findViewById(R.id.titleBar)).findViewById(R.id.view_title_bar_right).performClick();
        // The title bar's right view opens the recharge records.
        assertEquals(RechargeRecordActivity.class.getName(), nextStarted(recharge).getComponent().getClassName());
        EventBus.getDefault().unregister(recharge);
    }
}
