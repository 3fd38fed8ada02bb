/*
 * Reuses WXEntryActivity's SDK setup and intent handling and replaces only onResp: payment answers
 * become WeiXin type 3 events, other answers are dropped, and the activity always finishes.
 */
package com.yp.yunpai.wxapi;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.yp.yunpai.wxapi.bean.WeiXin;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调
 * <p>
 * 以 WeiXin 事件 type 3 转发，errCode 0 为支付成功；在主线程发出
 */

public class WXPayEntryActivity extends WXEntryActivity {

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // Payment answers carry no code, so it is null.
            EventBus.getDefault().post(new WeiXin(3, resp.errCode, null));
        }
        finish();
    }
}
