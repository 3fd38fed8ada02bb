/*
 * Registers a new account with a phone number, an SMS code and a password, and also offers WeChat
 * login, a switch to phone login and a privacy page. sendCode checks the number, asks the server
 * for a code, keeps the session the server returns and starts a one-second Timer; each tick drives
 * a 30-step countdown on the send button through the handler. register checks all three fields and
 * sends them along with that session and the UMENG_CHANNEL value. On success it stores the
 * returned token and opens MainActivity after 1.5 seconds. Results from background threads reach
 * the UI through the handler or runOnUiThread.
 */
package com.yp.yunpai.activity.user;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.MainActivity;
import com.yp.yunpai.base.BaseActivity;
import com.yp.yunpai.network.NetworkManager;
import com.yp.yunpai.sharedpreferences.SharedPrefereceToken;
import com.yp.yunpai.utils.CKLogUtils;
import com.yp.yunpai.utils.ChannelUtils;
import com.yp.yunpai.utils.RexUtils;
import com.yp.yunpai.web.WebActivity;

import java.util.Timer;
import java.util.TimerTask;

import ycnet.runchinaup.core.ycimpl.data.BSResponseData;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

public class RegisterActivity extends BaseActivity {

    private EditText phoneEditTxt, codeEditTxt, passwordEditTxt;
    private TextView sendCodeBtn,phoneLoginBtn,tvDeal;
    private QMUIRoundButton registerBtn;
    /**
     * session is set only when a code request succeeds; register sends whatever it holds at that
     * moment, which is null if no code was ever requested.
     */
    private String phone, code, password, session;
    /**
     * A new Timer is created on each successful code request. It is cancelled when the countdown
     * ends, when a code request fails, or in onDestroy.
     */
    private Timer timer;
    private View ivWX;
    private IWXAPI wxAPI;

    /**
     * The number of countdown ticks. index counts down from this value and is reset to it when the
     * countdown ends.
     */
    private static final int CODE_COUNT_TIMER = 30;
    private static final int WHAT_CODE_FAILURE = 0;
    private static final int WHAT_CODE_SUCCESS = 2;
    private static final int WHAT_RESPONSE_FAILURE = 3;
    private static final int WHAT_CODE_TIMER = 4;

    private int index = CODE_COUNT_TIMER;
    private ImageView passwordView;
    private boolean passwordShow;


    /**
     * The handler is created while the activity is constructed, on the activity's thread. Messages
     * posted from timer or network threads are therefore handled on the UI thread, where views may
     * be touched.
     */
    private Handler handler = new Handler() {

        @Override
        public void dispatchMessage(Message msg) {
            // Every message but a timer tick closes the loading dialog, so the dismiss calls
            // inside the cases repeat it; a tick leaves the register request's own.
            if (msg.what != WHAT_CODE_TIMER) {
                dismissLoadingDialog();
            }
            switch (msg.what) {
                // A failed code request also cancels any running countdown and re-enables the
                // button, so the user can retry at once.
                case WHAT_CODE_FAILURE:
                    dismissLoadingDialog();
                    showFailDialog((String) msg.obj);
                    if (timer != null) {
                        timer.cancel();
                    }
                    sendCodeBtn.setText(getResources().getString(R.string.get_qcode));
                    sendCodeBtn.setEnabled(true);
                    break;

                case WHAT_CODE_SUCCESS:
                    dismissLoadingDialog();
                    showSuccessDialog(getResources().getString(R.string.qcode_get_success));
                    break;

                case WHAT_RESPONSE_FAILURE:
                    showFailDialog((String) msg.obj);
                    break;

                // index-- shows the current value and then decrements. With index at 30, the
                // button reads 30s, then 29s, and so on down to 1s. After showing 1s, index
                // reaches 0, and that same tick restores the label, enables the button, stops the
                // timer and resets index to 30 for the next request.
                case WHAT_CODE_TIMER:
                    sendCodeBtn.setEnabled(false);
                    sendCodeBtn.setText(index-- + "s"+getResources().getString(R.string.get_qcode_));
                    if (index <= 0) {
                        sendCodeBtn.setText(getResources().getString(R.string.get_qcode));
                        sendCodeBtn.setEnabled(true);
                        if (timer != null)
                            timer.cancel();
                        index = CODE_COUNT_TIMER;
                    }
                    break;

            }
            super.dispatchMessage(msg);
        }
    };


    @Override
    public int loadLayout() {
        return R.layout.activity_register_layout;
    }

    @Override
    public void action() {

    }

    @Override
    public void initView() {
        phoneEditTxt = findViewById(R.id.register_phone_editTxt);
        codeEditTxt = findViewById(R.id.register_code_editTxt);
        passwordEditTxt = findViewById(R.id.register_password_editTxt);
        sendCodeBtn = findViewById(R.id.register_get_code_btn);
        registerBtn = findViewById(R.id.register_btn);
        tvDeal = findViewById(R.id.tv_deal);
        ivWX = findViewById(R.id.iv_wx);
        phoneLoginBtn = findViewById(R.id.phone_login_btn);
        passwordView = findViewById(R.id.iv_password_view);

        // passwordShow tracks whether the password is visible, and the icon's selected state
        // mirrors it for the icon's drawable.
        passwordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (passwordShow) {
                    //隐藏密码
                    passwordView.setSelected(false);
                    passwordEditTxt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    passwordView.setSelected(true);
                    //显示密码
                    passwordEditTxt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Places the cursor after the last character, so switching visibility keeps it at
                // the end of the text.
                passwordEditTxt.setSelection(passwordEditTxt.getText().toString().length());
                passwordShow = !passwordShow;
            }
        });

        ivWX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                wxLogin();
            }
        });

        //手机登录
        phoneLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces this screen instead of stacking LoginActivity on top of it.
                startActivityAndFinish(LoginActivity.class);
            }
        });
        sendCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendCode();
            }
        });

        registerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });

        tvDeal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RegisterActivity.this, WebActivity.class);
                intent.putExtra("url", "http://app.auction.example/html/privacy.html");
                startActivity(intent);
            }
        });
    }

    /**
     * 注册
     */
    private void register() {
        // The phone number is trimmed before the empty and format checks, so surrounding spaces
        // are ignored here.
        phone = phoneEditTxt.getText().toString().trim();
        if (phone == null || phone.isEmpty()) {
            showMessageDialog(getResources().getString(R.string.phone_not_null));
            return;
        }
        if (!RexUtils.checkMobile(phone)) {
            showMessageDialog(getResources().getString(R.string.phone_not_right));
            return;
        }

        code = codeEditTxt.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showMessageDialog(getResources().getString(R.string.qcode_not_null));
            return;
        }
        // The code must be non-empty and pass RexUtils.checkDigit; its length is not checked.
        if (!RexUtils.checkDigit(code)) {
            showMessageDialog(getResources().getString(R.string.qcode_not_right));
            return;
        }

        // The password is not trimmed, so spaces count toward its length.
        password = passwordEditTxt.getText().toString();

        if (TextUtils.isEmpty(password)) {
            showMessageDialog(getResources().getString(R.string.password_not_null));
            return;
        }

        int length = password.length();
        // Accepted lengths are 6 to 12 inclusive. A password of 5 or 13 characters falls through
        // to the reset_password_hint dialog, and nothing is sent.
        if (length >= 6 && length <= 12) {
            showLoadingDialog(getResources().getString(R.string.register_ing));

            // The channel value is read through ChannelUtils under the UMENG_CHANNEL key and is
            // sent with the registration.
            String umeng_channel = ChannelUtils.getAppMetaData(this, "UMENG_CHANNEL");
            // The fourth argument is the text "true", passed as a string.
            NetworkManager.getInstance().register(phone, code, password, String.valueOf(true), session, umeng_channel, new BSResponseListener<BSResponseData>() {
                @Override
                public void onSuccess(final BSResponseData responseData) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog();
                            showSuccessDialog("注册成功，登录中...");
                            //注册成功后，token自动保存到sp
                            SharedPrefereceToken.save((String) responseData.getData());
                            CKLogUtils.log("token saved");

                            //延迟1.5秒进入主页
                            phoneEditTxt.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    startActivityAndFinish(MainActivity.class);
                                }
                            }, 1500);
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

                    super.onError(code, msg);
                }
            });
        } else {
            showMessageDialog(getResources().getString(R.string.reset_password_hint));

        }


    }

    /**
     * 微信登录
     */
    private void wxLogin() {
        // finish() is called before the WeChat request is built, so this screen closes whatever
        // the outcome of the authorisation.
        finish();
        wxAPI = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", true);
        wxAPI.registerApp("WX_APP_ID_PLACEHOLDER");
        SendAuth.Req request = new SendAuth.Req();
        // snsapi_userinfo asks WeChat for access to the user's profile. state carries the current
        // time in milliseconds, and WeChat returns it with the response.
        request.scope = "snsapi_userinfo";
        request.state = String.valueOf(System.currentTimeMillis());
        wxAPI.sendReq(request);
    }

    /**
     * 发送验证码
     */
    private void sendCode() {
        phone = phoneEditTxt.getText().toString();
        if (phone == null || phone.isEmpty()) {
            showMessageDialog(getResources().getString(R.string.phone_not_null));
            return;
        }
        if (!RexUtils.checkMobile(phone)) {
            showMessageDialog(getResources().getString(R.string.phone_not_right));
            return;
        }
        // The loading dialog opened here is closed by the handler when either code callback posts
        // its message.
        showLoadingDialog("");
        sendCode(phone);
    }


    /**
     * 发送验证码
     */
    public void sendCode(String phoneNumber) {
        // Unlike this activity's other requests, the results here go through the handler rather
        // than runOnUiThread.
        NetworkManager.getInstance().sendCode(phoneNumber, new BSResponseListener<SessionResponse>() {
            @Override
            public void onSuccess(SessionResponse sessionResponse) {
                // Success is signalled first; then the session is kept for register and the
                // countdown starts. The first tick runs at once and the rest follow once per
                // second.
                handler.sendEmptyMessage(WHAT_CODE_SUCCESS);
                session = sessionResponse.getSession();
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        handler.sendEmptyMessageAtTime(WHAT_CODE_TIMER, 30000);
                    }
                }, 0, 1000);
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                // The server's message travels as msg.obj so the handler can show it in the
                // failure dialog.
                handler.sendMessage(handler.obtainMessage(WHAT_CODE_FAILURE, msg));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // A countdown still running stops with the screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
