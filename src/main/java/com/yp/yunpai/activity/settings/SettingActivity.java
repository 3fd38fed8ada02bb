/*
 * Settings hub that makes itself the click listener of two rows and opens AccountAndSafeActivity
 * or UpdateActivity, depending on which row was tapped. Views are found in initView after
 * super.initView() has set up the title bar and layout.
 */
package com.yp.yunpai.activity.settings;

import android.view.View;

import com.yp.yunpai.R;
import com.yp.yunpai.base.TitleActivity;

/**
 * 设置
 * <p>
 * 账号安全
 * 关于（更新）
 */

public class SettingActivity extends TitleActivity implements View.OnClickListener {
    private View saveView;

    private View aboutAppView;

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(R.string.setting);

        // findViewById returns null for an id that is not in the layout, and the
        // setOnClickListener call below would then throw.
        saveView = findViewById(R.id.setting_save_view);
        saveView.setOnClickListener(this);

        aboutAppView = findViewById(R.id.setting_about_app_view);
        aboutAppView.setOnClickListener(this);
    }

    @Override
    public void action() {

    }

    @Override
    public int loadLayout() {
        return R.layout.activity_setting_layout;
    }

    @Override
    public void onClick(View v) {
        // Ids not listed fall through the switch and are ignored.
        switch (v.getId()) {
            case R.id.setting_save_view:
                startActivity(AccountAndSafeActivity.class);
                break;

            case R.id.setting_about_app_view:
                startActivity(UpdateActivity.class);
                break;
        }
    }
}
