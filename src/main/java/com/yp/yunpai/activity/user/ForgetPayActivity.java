/*
 * Drives a two-step reset: the get-code button checks the number and asks sendPayVCode for an SMS
 * code, and the confirm button checks every field before calling resetPayPassword. Code-request
 * results and the one-second ticks of a java.util.Timer reach the views through a main-thread
 * Handler, which runs a 30-second countdown on the get-code button. The session field links the
 * two steps, a successful reset closes the screen after two seconds, and onDestroy stops any
 * running timer.
 */
package com.yp.yunpai.activity.user;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.yp.yunpai.R;
import com.yp.yunpai.base.BaseActivity;
import com.yp.yunpai.network.NetworkManager;
import com.yp.yunpai.utils.RexUtils;

import java.util.Timer;
import java.util.TimerTask;

import ycnet.runchinaup.core.ycimpl.data.BSResponseData;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

/**
 * 重置支付密码
 * <p>
 * Resets the payment password from the phone number, the SMS code and the session returned by
 * sendPayVCode.
 */
public class ForgetPayActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Seconds in one countdown; index is reset to this value when a countdown ends.
     */
    private static final int CODE_COUNT_TIMER = 30;//倒计时30秒
    /**
     * The what codes handled by dispatchMessage's switch.
     */
    private static final int WHAT_CODE_TIMER = 4;//验证码倒计时
    private static final int WHAT_CODE_FAILURE = 0;
    private static final int WHAT_CODE_SUCCESS = 2;
    private static final int WHAT_RESPONSE_FAILURE = 3;


    private ImageView ivBack;
    private EditText etPhone;
    private EditText etPassword;
    private EditText etAffirmPassword;
    private QMUIRoundButton btnAffirm;
    private EditText etCode;
    private TextView btnGetCode;


    private String phone;
    private String code;
    private String password;
    private String affirmPassword;


    /**
     * Filled by a successful sendPayVCode and sent unchanged with resetPayPassword; until then it
     * keeps its initial value, and each new code request overwrites it.
     */
    private String session = "";
    /**
     * Read and then decremented by every tick while the countdown runs.
     */
    private int index = CODE_COUNT_TIMER;//倒计时秒数

    @Override
    public void action() {

    }

    @Override
    public void initView() {
        ivBack = findViewById(R.id.iv_back);
        etPhone = findViewById(R.id.phone_editTxt);
        etCode = findViewById(R.id.code_editTxt);
        btnGetCode = findViewById(R.id.get_code_btn);
        etPassword = findViewById(R.id.password_editTxt);
        etAffirmPassword = findViewById(R.id.affirm_password_editTxt);
        btnAffirm = findViewById(R.id.affirm_btn);

        ivBack.setOnClickListener(this);
        btnGetCode.setOnClickListener(this);
        btnAffirm.setOnClickListener(this);
    }

    @Override
    public int loadLayout() {
        return R.layout.activity_forget_pay;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                /* 点击返回 */
                finish();
                break;
            case R.id.affirm_btn:
                /* 重置密码 */
                resetPassword();
                break;
            case R.id.get_code_btn:
                /* 获取验证码 */
                sendCode();
                break;
        }
    }

    /**
     * 重置密码
     */
    private void resetPassword() {
        /* 获取手机号 */
        phone = etPhone.getText().toString().trim();
        // Validation stops at the first failing field and shows one message dialog, so the order
        // here decides which error the user sees.
        if (phone == null || phone.isEmpty()) {
            showMessageDialog(getResources().getString(R.string.phone_not_null));
            return;
        }
        if (!RexUtils.checkMobile(phone)) {
            showMessageDialog(getResources().getString(R.string.phone_not_right));
            return;
        }
        /* 获取验证码 */
        code = etCode.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showMessageDialog(getResources().getString(R.string.qcode_not_null));
            return;
        }
        // The code must be digits by RexUtils.checkDigit, not merely non-empty.
        if (!RexUtils.checkDigit(code)) {
            showMessageDialog(getResources().getString(R.string.qcode_not_right));
            return;
        }
        /* 获取密码 */
        password = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            showMessageDialog(getResources().getString(R.string.password_not_null));
            return;
        }
        /* 检验密码位数是否正确 */
        int length = password.length();
        // The trimmed password must be exactly 6 digits. For example, 5 or 7 characters, or
        // letters, are rejected.
        if (length != 6 || !RexUtils.checkDigit(password)) {
            showMessageDialog("请输入新6位数字密码");
            return;
        }
        /* 确认密码 */
        affirmPassword = etAffirmPassword.getText().toString().trim();
        // Both entries are trimmed before comparison, so spaces around either one do not cause a
        // mismatch.
        if (!password.equals(affirmPassword)) {
            showMessageDialog(getResources().getString(R.string.password_mismatch));
            return;
        }
        /* 显示加载框 */
        showLoadingDialog(getResources().getString(R.string.load_ing));
        // The current session is sent even if no code was requested on this screen, in which case
        // it still has its initial value.
        NetworkManager.getInstance().resetPayPassword(phone, code, password, session, new BSResponseListener<BSResponseData>() {
            @Override
            public void onSuccess(BSResponseData bsResponseData) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showSuccessDialog(getString(R.string.password_reset_successful));
                        // Posting through etPassword puts the finish on the UI thread 2000 ms
                        // later, so the success dialog is seen first.
                        etPassword.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 2000);
                    }
                });
            }

            @Override
            public void onError(int code, final String msg) {
                // A failed reset leaves the screen open with the entered values, so the user can
                // retry.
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
    }

    /**
     * 获取验证码
     */
    public void sendCode() {
        // The number is checked without trimming here, while resetPassword trims it first.
        phone = etPhone.getText().toString();
        if (phone == null || phone.isEmpty()) {
            showMessageDialog(getResources().getString(R.string.phone_not_null));
            return;
        }
        if (!RexUtils.checkMobile(phone)) {
            showMessageDialog(getResources().getString(R.string.phone_not_right));
            return;
        }
        // This dialog is closed in dispatchMessage when either the success or the failure message
        // is handled.
        showLoadingDialog("");

        NetworkManager.getInstance().sendPayVCode(phone, new BSResponseListener<SessionResponse>() {
            @Override
            public void onSuccess(SessionResponse sessionResponse) {
                // The callback does not switch to the UI thread itself, so all view changes go
                // through handler messages.
                handler.sendEmptyMessage(WHAT_CODE_SUCCESS);
                session = sessionResponse.getSession();
                // A fresh Timer on each success; with delay 0 and period 1000 ms the first tick
                // comes at once and then one per second.
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // Runs on the Timer's background thread and only passes the tick to the
                        // handler.
                        handler.sendEmptyMessageAtTime(WHAT_CODE_TIMER, 30 * 1000);
                    }
                }, 0, 1000);
            }

            @Override
            public void onError(int code, final String msg) {
                super.onError(code, msg);
                // msg.obj carries the error text for the fail dialog; the same case also cancels
                // any timer and re-enables the button.
                handler.sendMessage(handler.obtainMessage(WHAT_CODE_FAILURE, msg));
            }
        });
    }

    /*------------------- Timer --------------------*/
    private Timer timer;
    /**
     * Created as the activity is constructed, so it runs on the main looper and may update views
     * directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Every message but a timer tick dismisses the loading dialog first. This closes the
            // dialog opened by sendCode on both outcomes, and leaves the reset's own.
            if (msg.what != WHAT_CODE_TIMER) {
                dismissLoadingDialog();
            }
            switch (msg.what) {
                case WHAT_CODE_FAILURE:
                    /* 显示失败提示框 */
                    showFailDialog((String) msg.obj);
                    /* 取消计时器 */
                    if (timer != null) {
                        timer.cancel();
                    }
                    /* 获取验证码 */
                    btnGetCode.setText(getResources().getString(R.string.get_qcode));
                    btnGetCode.setEnabled(true);
                    break;
                case WHAT_CODE_SUCCESS:
                    /* 显示获取验证码成功提示框 */
                    showSuccessDialog(getResources().getString(R.string.qcode_get_success));
                    break;
                case WHAT_RESPONSE_FAILURE:
                    /* 显示失败提示框 */
                    showFailDialog((String) msg.obj);
                    break;
                case WHAT_CODE_TIMER:
                    /* 获取验证码，倒计时 */
                    btnGetCode.setEnabled(false);
                    // Example: from index 30 the first tick shows 30s and leaves 29; the tick
                    // showing 1s drops it to 0, which restores the label, re-enables the button,
                    // cancels the timer and puts index back to 30.
                    btnGetCode.setText(index-- + "s" + getResources().getString(R.string.get_qcode_));
                    if (index <= 0) {
                        btnGetCode.setText(getResources().getString(R.string.get_qcode));
                        btnGetCode.setEnabled(true);
                        if (timer != null) {
                            timer.cancel();
                        }
                        index = CODE_COUNT_TIMER;
                    }
                    break;
            }
            super.dispatchMessage(msg);
        }
    };

    @Override
    protected void onDestroy() {
        // A countdown still running stops with the screen.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
