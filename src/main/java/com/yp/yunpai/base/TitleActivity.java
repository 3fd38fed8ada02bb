/*
 * Base activity for screens whose layout contains R.id.titleBar: initView finds that bar, paints
 * it white and sets a back icon that finishes the activity. Without that view, findViewById
 * returns null and the next call throws.
 */
package com.yp.yunpai.base;

import android.view.View;

import com.yp.yunpai.R;
import com.yp.yunpai.views.TitleBar;

/**
 * title
 */

public abstract class TitleActivity extends BaseActivity {
    public TitleBar titleBar;

    @Override
    public void initView() {
        titleBar = findViewById(R.id.titleBar);
        titleBar.setBackgroundColor(getResources().getColor(R.color.white));
        titleBar.setLeftImage(R.mipmap.icon_back);
        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
