/*
 * Settings screen that opens one of two follow-up screens: tapping the account-password row starts
 * ModificationPasswordActivity, and tapping the pay-password row starts
 * TicketPaymentSettingsActivity. TitleActivity drives setup through initView, action and
 * loadLayout, and ButterKnife routes both row clicks into onViewClicked.
 */
package com.yp.yunpai.activity.settings;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yp.yunpai.R;
import com.yp.yunpai.activity.user.ModificationPasswordActivity;
import com.yp.yunpai.base.TitleActivity;

/**
 * 账号安全
 * <p>
 * 登录密码的修改
 * 支付设置
 */

public class AccountAndSafeActivity extends TitleActivity {


    @Override
    public void initView() {
        super.initView();
        // Binding must come after super.initView(), because it looks up the two rows that the
        // @OnClick handler listens on.
        ButterKnife.bind(this);
        titleBar.setTitle(R.string.safe);
    }

    @Override
    public void action() {

    }

    @Override
    public int loadLayout() {
        return R.layout.activity_account_and_safe_layout;
    }

    @OnClick({R.id.save_account_pwd_view, R.id.save_pay_pwd_view})
    public void onViewClicked(View view) {
        // Ids not listed fall through the switch and do nothing.
        switch (view.getId()) {
            case R.id.save_account_pwd_view:
                startActivity(ModificationPasswordActivity.class);
                break;
            case R.id.save_pay_pwd_view:
                startActivity(TicketPaymentSettingsActivity.class);
                break;
        }
    }
}
