/*
 * Shows the customer-service screen by wiring four rows to one click handler: three rows open
 * WebActivity on a fixed help page, and the fourth pops a confirmation dialog instead. initView
 * looks up each row and registers the activity as its listener. If a row is missing from the
 * layout that loadLayout returns, findViewById yields null and the setOnClickListener call fails.
 * The dialog is built lazily and kept in a field, so repeated taps reuse it.
 */
package com.yp.yunpai.activity.custom;

import android.content.Intent;
import android.view.View;

import com.yp.yunpai.R;
import com.yp.yunpai.base.TitleActivity;
import com.yp.yunpai.views.CommonDialog;
import com.yp.yunpai.web.WebActivity;

public class CustomServiceActivity extends TitleActivity implements View.OnClickListener {

    private View commonView, auctionView, otherView, customServiceView;

    private CommonDialog serviceDialog;

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(R.string.custom_service);

        commonView = findViewById(R.id.custom_common_problem_view);
        commonView.setOnClickListener(this);

        auctionView = findViewById(R.id.custom_auction_problem_view);
        auctionView.setOnClickListener(this);

        otherView = findViewById(R.id.custom_other_problem_view);
        otherView.setOnClickListener(this);

        customServiceView = findViewById(R.id.custom_service_view);
        customServiceView.setOnClickListener(this);

    }

    @Override
    public void action() {

    }

    @Override
    public int loadLayout() {
        return R.layout.activity_custom_service_layout;
    }

    @Override
    public void onClick(View v) {
        // For the three help rows, the chosen page address reaches WebActivity under the url extra
        // key. The service row returns early, so no activity starts for it.
        Intent intent = new Intent(CustomServiceActivity.this, WebActivity.class);
        String url = "";
        switch (v.getId()) {
            case R.id.custom_auction_problem_view:
                url = "http://app.example/html/auctionProblem.html";
                break;
            case R.id.custom_common_problem_view:
                url = "http://app.example/html/commonProblem.html";
                break;
            case R.id.custom_other_problem_view:
                url = "http://app.example/html/otherProblem.html";
                break;
            case R.id.custom_service_view:
                showServiceDialog();
                return;
        }
        intent.putExtra("url", url);
        startActivity(intent);
    }

    private void showServiceDialog() {
        // The dialog is built only on the first tap. Later taps call show on the same instance, so
        // its text and button listener stay as set at creation.
        if (serviceDialog == null) {
            serviceDialog = new CommonDialog(CustomServiceActivity.this, getResources().getString(R.string.show_service_tips),
                    getResources().getString(R.string.cancel), getResources().getString(R.string.ok));
            serviceDialog.setCanceledOnTouchOutside(false);
            serviceDialog.setClickListener(new CommonDialog.ClickListenerInterface() {

                @Override
                public void doLeft() {
                    serviceDialog.cancel();
                }

                @Override
                public void doRight() {
                    serviceDialog.cancel();
                }
            });
        }
        serviceDialog.show();
    }
}
