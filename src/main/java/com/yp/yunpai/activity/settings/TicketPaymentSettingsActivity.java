/*
 * Lets the user turn password-free payment on or off and show or hide the password field. action()
 * masks the field and asks the server for the current mode. Once the reply or an error arrives on
 * the UI thread, the switch is set, and only then is its change listener attached. After that,
 * every switch flip updates the visible rows and sends the new mode through setNeedPayPassword.
 * passwordVisibility is state shared by the eye icon and the switch listener, and it must match
 * the icon's selected state.
 */
package com.yp.yunpai.activity.settings;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yp.yunpai.R;
import com.yp.yunpai.activity.user.ModificationPayActivity;
import com.yp.yunpai.base.TitleActivity;
import com.yp.yunpai.network.NetworkManager;

import ycnet.runchinaup.core.ycimpl.data.BSResponseData;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

/**
 * 支付设置
 *
 * 免密支付
 * 支付密码
 */

public class TicketPaymentSettingsActivity extends TitleActivity {


    @BindView(R.id.switch_status)
    Switch switchStatus;
    @BindView(R.id.rl_avoid_close_to_pay)
    RelativeLayout rlAvoidCloseToPay;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.iv_password_status)
    ImageView ivPasswordStatus;
    @BindView(R.id.tv_change_password)
    TextView tvChangePassword;
    @BindView(R.id.tv_ticket_to_pay_password_hint)
    TextView tvTicketToPayPasswordHint;
    @BindView(R.id.tv_pay_password)
    TextView tvPayPassword;
    @BindView(R.id.rl_pay_password)
    RelativeLayout rlPayPassword;

    private boolean isFirst = true;

    /**
     * True while the password field shows plain text. It mirrors ivPasswordStatus's selected
     * state, so every place that changes one also changes the other.
     */
    private boolean passwordVisibility;

    private int firstStatus;

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);
        titleBar.setTitle(R.string.ticket_payment_settings);
    }

    @Override
    public void action() {
        // Masks the field before any data arrives, matching passwordVisibility's initial false.
        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
        getAvoidCloseToPayStatus();
    }

    @Override
    public int loadLayout() {
        return R.layout.activity_ticket_payment_settings_layout;
    }

    /**
     * 获取免密支付状态
     */
    private void getAvoidCloseToPayStatus() {
        // The loading dialog stays up until one of the callbacks below dismisses it.
        showLoadingDialog("加载中...");
        NetworkManager.getInstance().needPayPassword(new BSResponseListener<BSResponseData>() {
            @Override
            public void onSuccess(final BSResponseData data) {

                // View work is posted with runOnUiThread, which runs it at once if the caller is
                // already on the main thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // A server value of "0" means no payment password is needed, so the switch
                        // turns on and the password rows hide. Any other value, including null,
                        // turns the switch off and leaves the rows at their layout visibility.
                        if ("0".equals(data.getData())) {
                            switchStatus.setChecked(true);
                            rlPayPassword.setVisibility(View.GONE);
                            tvChangePassword.setVisibility(View.GONE);
                            tvTicketToPayPasswordHint.setVisibility(View.GONE);
                        } else {
                            switchStatus.setChecked(false);
                        }
                        // Attaching the listener only after setChecked keeps this initial state
                        // from being sent back to the server as if the user had changed it.
                        initSwitchListener();
                    }
                });

            }

            @Override
            public void onError(int errorNo, final String errorMessage) {
                super.onError(errorNo, errorMessage);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // On failure the switch shows that a password is required, and the
                        // listener is still attached so the user can change it.
                        switchStatus.setChecked(false);
                        initSwitchListener();
                    }
                });
            }
        });
    }

    /**
     * 改变 switch 监听事件
     */
    private void initSwitchListener() {
        // Runs once per status load, and a new listener replaces any earlier one.
        switchStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    rlPayPassword.setVisibility(View.GONE);
                    tvChangePassword.setVisibility(View.GONE);
                    tvTicketToPayPasswordHint.setVisibility(View.GONE);
                    // Hiding the rows while the field shows plain text also masks it and resets
                    // both the icon and the flag, so the password is masked when the rows
                    // reappear.
                    if (passwordVisibility) {
                        ivPasswordStatus.setSelected(false);
                        passwordVisibility = !passwordVisibility;
                        etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    setNeedPayPassword(false);
                } else {
                    rlPayPassword.setVisibility(View.VISIBLE);
                    tvChangePassword.setVisibility(View.VISIBLE);
                    tvTicketToPayPasswordHint.setVisibility(View.VISIBLE);
                    setNeedPayPassword(true);
                }
            }
        });
    }

    private void setNeedPayPassword(boolean isNeedPay) {
        // true is sent as "1" and false as "0", the same encoding that getAvoidCloseToPayStatus
        // reads. A checked switch therefore sends "0".
        NetworkManager.getInstance().setNeedPayPassword(isNeedPay ? "1" : "0", new BSResponseListener<BSResponseData>() {
            @Override
            public void onSuccess(BSResponseData data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });
            }

            @Override
            public void onError(int errorNo, final String errorMessage) {
                super.onError(errorNo, errorMessage);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only failures reach the user; a successful update changes nothing on
                        // screen.
                        showFailDialog(errorMessage);
                    }
                });
            }
        });
    }

    @OnClick({R.id.iv_password_status, R.id.tv_change_password})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_password_status:
                // Flips between masked and plain text and sets the icon's selected state to match
                // the flag's new value.
                if (passwordVisibility) {
                    ivPasswordStatus.setSelected(false);
                    etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    ivPasswordStatus.setSelected(true);
                    etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                passwordVisibility = !passwordVisibility;
                break;
            case R.id.tv_change_password:
                startActivity(ModificationPayActivity.class);
                break;
        }
    }
}
