/*
 * Runs the login screen, where a user signs in with phone and password or through WeChat
 * authorization. Both paths clear the stored token, send a request through NetworkManager, and on
 * success save the returned data as the token, open MainActivity and finish this screen. The
 * WeChat path has two steps: wxLogin sends an authorization request tagged with a state value, and
 * the answer comes back as a WeiXin event on EventBus. onEventMainThread takes it only if the
 * state matches, then calls wxLoad with the code. The handler drives the send-code button and its
 * countdown from message codes.
 */
package com.yp.yunpai.activity.user;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.MainActivity;
import com.yp.yunpai.base.BaseDarkActivity;
import com.yp.yunpai.network.NetworkManager;
import com.yp.yunpai.sharedpreferences.SharedPrefereceToken;
import com.yp.yunpai.utils.CKLogUtils;
import com.yp.yunpai.utils.ChannelUtils;
import com.yp.yunpai.utils.PreferencesUtils;
import com.yp.yunpai.utils.RexUtils;
import com.yp.yunpai.web.WebActivity;
import com.yp.yunpai.wxapi.bean.WeiXin;

import java.util.Timer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ycnet.runchinaup.core.ycimpl.data.BSResponseData;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

/**
 * 主功能:登录界面
 */

public class LoginActivity extends BaseDarkActivity {

    private EditText                                phoneEditTxt;
    private EditText                                passwordEditTxt;
    private TextView                                agreementTxtView;          //服务协议
    private TextView                                privacyTxtView;            //隐私政策
    private QMUIRoundButton                         loginBtn;                  //登录按钮
    private QMUIRoundButton                         registerBtn;               //注册按钮
    private TextView                                sendCodeBtn;               //发送验证码
    private TextView tvForgetPassword;
    private View ivBack;
    /**
     * Held in fields so the success callback can save the phone number that was sent, not whatever
     * the box holds later.
     */
    private String                                  phone, password;           //手机号码,密码
    /**
     * Cancelled when a code request fails; a null timer is skipped.
     */
    private Timer                                   timer;                     //计时器
    private ImageView                               passwordView;              //密码是否可见
    private ImageView ivWX;
    /**
     * Starts false; the toggle reads it to choose the next transformation and then flips it.
     */
    private boolean                                 passwordShow;              //密码是否显示
    /**
     * Seconds left on the send-code countdown; each timer message shows the value and then
     * decrements it.
     */
    private int                                     index;                     //计时标记
    /**
     * Message codes for the handler; each selects one branch of dispatchMessage.
     */
    private static final int                        WHAT_CODE_FAILURE      =0; //验证码-失败标记
    private static final int                        WHAT_FAILURE           =1; //接口-失败标记
    private static final int                        WHAT_CODE_SUCCESS      =2; //验证码-成功标记
    private static final int                        WHAT_RESPONSE_FAILURE  =3; //返回-失败标记
    private static final int                        WHAT_CODE_TIMER        =4; //计时器标记
    private IWXAPI wxAPI;
    // The state of the WeChat login request sent last, until its answer comes.
    private String wxState;

    /**
     * Built with no looper argument while the activity is being constructed, so it runs on the
     * main thread. Every message, timer ticks included, first dismisses the loading dialog;
     * super.dispatchMessage still runs afterwards, so a message callback or handleMessage also
     * sees it.
     */
    private Handler handler=new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            dismissLoadingDialog();
            switch (msg.what){
                // A failed code request stops the timer and gives the button back so the user can
                // ask again; index is not reset here.
                case WHAT_CODE_FAILURE:
                    showFailDialog((String)msg.obj);
                    if (timer!=null) {
                        timer.cancel();
                    }
                    sendCodeBtn.setText(getResources().getString(R.string.get_qcode));
                    sendCodeBtn.setEnabled(true);
                    break;
                case WHAT_FAILURE:
                    showFailDialog(getResources().getString(R.string.request_failure));
                    break;
                case WHAT_CODE_SUCCESS:
                    showSuccessDialog(getResources().getString(R.string.qcode_get_success));
                    break;
                case WHAT_RESPONSE_FAILURE:
                    showFailDialog((String)msg.obj);
                    break;
                case WHAT_CODE_TIMER:
                    sendCodeBtn.setEnabled(false);
                    // Post-decrement: with index 3 the button shows 3s and index becomes 2. The
                    // tick that shows 1s takes index to 0, and the same message resets the text
                    // and re-enables the button, so 0s is never displayed.
                    sendCodeBtn.setText(index-- + "s" + getResources().getString(R.string.get_qcode_));
                    if(index<=0){
                        sendCodeBtn.setText(getResources().getString(R.string.get_qcode));
                        sendCodeBtn.setEnabled(true);
                    }
                    break;
            }
            super.dispatchMessage(msg);
        }
    };

    @Override
    public void initView() {
        phoneEditTxt     =(EditText) findViewById(R.id.login_phone_editTxt);
        // Prefills the phone number stored after the last successful password login, or an empty
        // string if none was stored.
        phoneEditTxt.setText(PreferencesUtils.getInstance().getString("phone",""));
        passwordEditTxt  =(EditText) findViewById(R.id.login_password_editTxt);
        agreementTxtView =(TextView) findViewById(R.id.login_agreement_txtView);
        privacyTxtView   =(TextView) findViewById(R.id.login_privacy_txtView);
        loginBtn         =(QMUIRoundButton) findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        ivWX = findViewById(R.id.iv_wx);
        ivWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wxLogin();
            }
        });
        passwordView     =(ImageView)findViewById(R.id.iv_password_view);
        passwordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passwordShow) {//密码是可见,则隐藏密码
                    passwordView.setSelected(false);
                    passwordEditTxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }else {//密码是不可见,则显示密码
                    passwordView.setSelected(true);
                    passwordEditTxt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Puts the cursor back at the end of the text after the transformation changes.
                passwordEditTxt.setSelection(passwordEditTxt.getText().toString().length());
                passwordShow =! passwordShow;
            }
        });
        // Both links open WebActivity with a different page address in the url extra.
        agreementTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this,WebActivity.class);
                intent.putExtra("url","http://app.auction.example/html/privacy.html");
                startActivity(intent);
            }
        });
        privacyTxtView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this,WebActivity.class);
                intent.putExtra("url","http://app.auction.example/html/privacy2.html");
                startActivity(intent);
            }
        });
        registerBtn      =(QMUIRoundButton) findViewById(R.id.register_btn);
        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(RegisterActivity.class);
            }
        });
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvForgetPassword = findViewById(R.id.tv_forget_password);
        tvForgetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(ForgetPasswordActivity.class);
            }
        });
        // Registered here and unregistered in onDestroy; WeiXin events reach onEventMainThread
        // only in between.
        EventBus.getDefault().register(this);
    }

    private void wxLogin() {
        // Drops any saved token before asking WeChat, as the password login does before its
        // request.
        SharedPrefereceToken.clear();
        // A new API object is created and registered on each tap and kept in the wxAPI field.
        wxAPI = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxAPI.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // The current time is the state value; WeChat sends state back with its response, and only
        // an answer that carries it is taken.
        req.state = wxState = String.valueOf(System.currentTimeMillis());

        // Returns at once; the result arrives later as a WeiXin event.
        wxAPI.sendReq(req);
    }

    @Override
    public int loadLayout() {
        return R.layout.activity_login_layout;
    }

    @Override
    public void action() {
        // Plays the bounce-in animation on the logo once for 1200 ms; tapping the logo replays it
        // on the tapped view.
        YoYo.with(Techniques.BounceIn).duration(1200).repeat(0).pivot(Float.MAX_VALUE,Float.MAX_VALUE)
                .interpolate(new AccelerateDecelerateInterpolator()).playOn(findViewById(R.id.login_icon_imgView));
        findViewById(R.id.login_icon_imgView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                YoYo.with(Techniques.BounceIn).duration(1200).repeat(0).pivot(Float.MAX_VALUE,Float.MAX_VALUE)
                        .interpolate(new AccelerateDecelerateInterpolator()).playOn(view);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * 登录
     */
    private void login() {
        // Checks run in order (phone empty, phone format, password empty), and the first failure
        // shows a message and stops before any request.
        phone    =phoneEditTxt.getText().toString().trim();
        // Trimming makes an all-space entry empty, so it fails here.
        if (phone==null||phone.isEmpty()) {
            showMessageDialog(getResources().getString(R.string.phone_not_null));
            return;
        }
        // A non-empty number that RexUtils.checkMobile rejects stops here, before the password is
        // read.
        if (!RexUtils.checkMobile(phone)) {
            showMessageDialog(getResources().getString(R.string.phone_not_right));
            return;
        }
        // Trimmed as well, so leading and trailing spaces are not sent and an all-space password
        // counts as empty.
        password =passwordEditTxt.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showMessageDialog(getResources().getString(R.string.password_not_null));
            return;
        }
        showLoadingDialog(getResources().getString(R.string.login_ing));
        // The old token is cleared before the request, so a failed login leaves no token saved.
        SharedPrefereceToken.clear();
        NetworkManager.getInstance().login(phone, password, new BSResponseListener<BSResponseData>() {
            @Override
            public void onSuccess(final BSResponseData data) {
                // UI work is posted with runOnUiThread, whatever thread the listener is called on.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // The response data is cast to String and stored as the token.
                        SharedPrefereceToken.save((String)data.getData());
                        CKLogUtils.log("token saved");
                        startActivityAndFinish(MainActivity.class);
                        // Saved after MainActivity is started; initView reads this key to prefill
                        // the next login.
                        PreferencesUtils.getInstance().putString("phone",phone);
                    }
                });

            }

            @Override
            public void onError(int code, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showFailDialog(msg);
                    }
                });
                // super.onError runs after the dialog work has been posted.
                super.onError(code, msg);
            }
        });
    }

    /**
     * 微信登录
     * @param code
     */
    private void wxLoad(String code) {
        // Exchanges a WeChat authorization code for a token through the server; unlike the
        // password login, it stores no phone number.
        showLoadingDialog("微信登录中...");
        // The UMENG_CHANNEL meta-data value is sent as the version argument.
        String version = ChannelUtils.getAppMetaData(this, "UMENG_CHANNEL");
        NetworkManager.getInstance().wxLogin(code, version, new BSResponseListener<BSResponseData>() {
            @Override
            public void onSuccess(final BSResponseData bsResponseData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // Same success steps as the password login: store the token, open
                        // MainActivity and finish.
                        SharedPrefereceToken.save((String)bsResponseData.getData());
                        CKLogUtils.log("token saved");
                        startActivityAndFinish(MainActivity.class);
                    }
                });
            }

            @Override
            public void onError(int code, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CKLogUtils.loge(msg);
                        dismissLoadingDialog();
                        showFailDialog(msg);
                    }
                });
                super.onError(code, msg);
            }
        });
    }

    @Subscribe
    public void onEventMainThread(WeiXin wx) {
        // Type 1 carries an authorization code and starts the server login, once, if it answers
        // the request this screen sent. Type 2 is a share result and is only logged. Other types
        // and other error codes are ignored.
        if (wx.getType()==1) {
            // A null state means no request is pending or its answer was already taken, so such
            // events are dropped.
            if (wxState == null || !wxState.equals(wx.getState())) {
                return;
            }
            // Clearing the state before loading makes a repeat of the same event return at the
            // check above.
            wxState = null;
            wxLoad(wx.getCode());
        }else if(wx.getType()==2){
            // Error codes other than these three are not logged.
            switch (wx.getErrCode()) {
                case BaseResp.ErrCode.ERR_OK:
                    CKLogUtils.loge("微信分享成功.....");
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    CKLogUtils.loge("微信分享取消.....");
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                    CKLogUtils.loge("微信分享被拒绝.....");
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering matches the register call in initView, so no events are delivered after
        // the activity is destroyed.
        EventBus.getDefault().unregister(this);
    }
}
