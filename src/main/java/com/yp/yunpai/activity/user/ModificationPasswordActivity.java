/*
 * Lets a user change their password: the user enters the old password, then the new one twice.
 * ButterKnife binds the views and routes clicks on the forget-password link and the confirm button
 * to onViewClicked. The confirm path validates lengths and the match between the two new entries,
 * then changePassword sends the request and shows the server's message or the error. The
 * forget-password link opens ForgetPasswordActivity.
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
import com.yp.yunpai.base.TitleActivity;
import com.yp.yunpai.network.NetworkManager;
import com.yp.yunpai.views.TitleBar;

import ycnet.runchinaup.core.ycimpl.data.BSResponseData;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

public class ModificationPasswordActivity extends TitleActivity {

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
    public void initView() {
        super.initView();
        // Binds after super.initView, and titleBar must be bound before the next line sets its
        // title.
        ButterKnife.bind(this);
        titleBar.setTitle("账号密码");
    }

    @Override
    public int loadLayout() {
        return R.layout.activity_modification_password;
    }

    @Override
    public void action() {

    }

    public void changePassword(String oldPwd, String newPwd){
        showLoadingDialog("修改中...");
        // Passes the new password first and the old one second; on success the server's message is
        // shown and the screen stays open.
        NetworkManager.getInstance().changePassword(newPwd, oldPwd, new BSResponseListener<BSResponseData>() {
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
                // super.onError runs before the dialog is posted to the UI thread.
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
        switch (view.getId()) {
            case R.id.tv_forget_password:
                //忘记密码
                startActivity(ForgetPasswordActivity.class);
                break;
            case R.id.btn_affirm:
                //确认修改

                String oldPwd = etOldPassword.getText().toString();
                // Length counts characters without trimming: 5 or 9 characters are rejected, 6 to
                // 8 pass; TextUtils.isEmpty also covers null.
                if(TextUtils.isEmpty(oldPwd) || oldPwd.length() < 6 || oldPwd.length() > 8){
                    showMessageDialog("请输入6~8位原密码");
                    return;
                }

                String newPwd = etNewPassword.getText().toString();
                if(TextUtils.isEmpty(newPwd)){
                    showMessageDialog("请输入新密码");
                    return;
                }
                // Same 6 to 8 range as the old password, with its own message for the empty case
                // above.
                if(newPwd.length() < 6 || newPwd.length() > 8){
                    showMessageDialog("请输入6~8位新密码");
                    return;
                }

                String affirmPwd = etAffirmNewPassword.getText().toString();
                // Exact comparison with no trimming; a match also means the confirmation meets the
                // length rule already checked for newPwd.
                if(!newPwd.equals(affirmPwd)){
                    showMessageDialog("两次密码不一致");
                    return;
                }

                changePassword(oldPwd, newPwd);
                break;
        }
    }
}
