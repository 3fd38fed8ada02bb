/*
 * Shows the static help screen: it only sets the title and the layout, and action is empty because
 * nothing is loaded or clicked.
 */
package com.yp.yunpai.activity.settings;

import com.yp.yunpai.R;
import com.yp.yunpai.base.TitleActivity;

/**
 * 帮助中心
 */

public class HelpActivity extends TitleActivity {

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(R.string.help_);
    }

    @Override
    public void action() {

    }

    @Override
    public int loadLayout() {
        return R.layout.activity_help_layout;
    }
}
