/*
 * The activity WeChat's SDK opens to deliver a result. onCreate and onNewIntent pass the intent to
 * IWXAPI.handleIntent, which calls onReq or onResp back. onResp turns login and share answers into
 * WeiXin events on the default EventBus, and every path ends in finish(), so the activity never
 * stays on screen.
 */
package com.yp.yunpai.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yp.yunpai.wxapi.bean.WeiXin;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信登录、分享结果回调
 * <p>
 * 以 WeiXin 事件转发：登录为 type 1（带 code），分享为 type 2；在主线程发出
 */

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The false argument turns off the SDK's signature check.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // handleIntent returns false when the intent carries nothing the SDK can handle, and then
        // nothing calls back to finish the activity.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newest intent.
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH) {
            // Login answers are SendAuth.Resp, so the cast holds for COMMAND_SENDAUTH.
            WeiXin wx = new WeiXin(1, resp.errCode, ((SendAuth.Resp) resp).code);
            // state echoes the value sent with the login request, so the receiver can match the
            // answer to its request.
            wx.setState(((SendAuth.Resp) resp).state);
            EventBus.getDefault().post(wx);
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            // Share answers carry no code.
            EventBus.getDefault().post(new WeiXin(2, resp.errCode, null));
        }
        finish();
    }
}
