/*
 * Lets a signed-in user change a six-character payment password. On start, action() asks the
 * server whether a payment password exists; if the server answers false, this screen is replaced
 * with PayPasswordActivity, while a non-Boolean answer or an error leaves the user here.
 * ButterKnife routes clicks to onViewClicked, which checks the three fields in order and only then
 * calls changePayPassword. That method shows the server's reply as a success or failure dialog.
 * Every network callback moves to the UI thread before it touches a dialog.
 */
package com.yp.yunpai.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.recharge.PayPasswordActivity;
import com.yp.yunpai.base.TitleActivity;
import com.yp.yunpai.network.NetworkManager;
import com.yp.yunpai.utils.CKLogUtils;
import com.yp.yunpai.views.TitleBar;

import ycnet.runchinaup.core.ycimpl.data.BSResponseData;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

/**
 * 修改支付密码
 */
public class ModificationPayActivity extends TitleActivity {


    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    @BindView(R.id.et_old_password)
    EditText etOldPassword;
    @BindView(R.id.et_new_password)
    EditText etNewPassword;
    @BindView(R.id.et_affirm_new_password)
    EditText etAffirmNewPassword;
    @BindView(R.id.ll_input)
    LinearLayout llInput;
    @BindView(R.id.tv_forget_password)
    TextView tvForgetPassword;
    @BindView(R.id.btn_affirm)
    QMUIRoundButton btnAffirm;

    @Override
    public int loadLayout() {
        return R.layout.activity_modification_pay;
    }

    @Override
    public void initView() {
        super.initView();
        // Binding has to come before the title is set, because titleBar stays null until
        // ButterKnife fills it from the layout that loadLayout returns.
        ButterKnife.bind(this);
        titleBar.setTitle(getString(R.string.change_password));
    }

    @Override
    public void action() {
        isSetPayPassword();
    }

    /**
     * A loading dialog covers the server check, and both callbacks dismiss it on the UI thread, so
     * neither outcome leaves it open.
     */
    private void isSetPayPassword() {
        showLoadingDialog(getString(R.string.load_ing));
        NetworkManager.getInstance().isSetPayPassword(new BSResponseListener<BSResponseData>() {
            @Override
            public void onSuccess(final BSResponseData data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        Object obj = data.getData();
                        // Only a Boolean payload decides anything; null or any other type keeps
                        // the user on this screen with no message.
                        if (obj instanceof Boolean) {
                            if ((boolean) obj) {
                                CKLogUtils.log("用户已设置支付密码");
                            } else {
                                CKLogUtils.log("用户未设置支付密码，进入密码设置页");
                                // Finishing this screen means Back from the setup page does not
                                // return to this change form.
                                startActivityAndFinish(PayPasswordActivity.class);
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                    }
                });

            }
        });
    }

    /**
     * 修改支付密码
     */
    public void changePayPassword(String oldPassword, String newPassword) {
        // The caller has already checked both strings. On success the server's message text is
        // shown as it is, and on failure the error text is shown; nothing is retried.
        showLoadingDialog("修改中...");
        NetworkManager.getInstance().changePayPassword(oldPassword, newPassword, new BSResponseListener<BSResponseData>() {
            @Override
            public void onSuccess(final BSResponseData data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showSuccessDialog(data.getMsg());
                    }
                });
            }

            @Override
            public void onError(int code, final String msg) {
                super.onError(code, msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showFailDialog(msg);
                    }
                });
            }
        });
    }

    @OnClick({R.id.tv_forget_password, R.id.btn_affirm})
    public void onViewClicked(View view) {
        // Both bound views share this handler, so the view id picks the action.
        switch (view.getId()) {
            case R.id.tv_forget_password:
                startActivity(ForgetPayActivity.class);
                break;
            case R.id.btn_affirm:
                String oldPassword = etOldPassword.getText().toString();
                // Only the length is tested here: exactly 6 characters passes, while 5 or 7
                // characters stops with a dialog and nothing is sent.
                if (TextUtils.isEmpty(oldPassword) || oldPassword.length() != 6) {
                    this.showMessageDialog("请输入旧6位数字密码");
                    return;
                }

                // The checks run in field order and each failure returns at once, so the user sees
                // one message, for the first bad field.
                String newPassword = etNewPassword.getText().toString();

                if (TextUtils.isEmpty(newPassword)) {
                    this.showMessageDialog("请输入新密码");
                    return;
                }

                int length = newPassword.length();
                if (length != 6) {
                    this.showMessageDialog("请输入6位新密码");
                    return;
                }

                // The confirmation must equal the new password character for character; for
                // example, 123456 against 123465 is rejected before any request is sent.
                String affirmPassword = etAffirmNewPassword.getText().toString();
                if (!newPassword.equals(affirmPassword)) {
                    this.showMessageDialog("两次密码不一致");
                    return;
                }


                // Reached only when all four checks have passed.
                changePayPassword(oldPassword, newPassword);
                break;
        }
    }


}
