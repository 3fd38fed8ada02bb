/*
 * Shows the result of a payment from the boolean extra "payStatus". On success it offers a button
 * that opens the order's details, using the "orderId" extra.
 */
package com.yp.yunpai.activity.pay;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.order.OrderDetailsActivity;
import com.yp.yunpai.base.TitleActivity;

public class PayStatusActivity extends TitleActivity {
    private ImageView statusImgView;
    private TextView statusTxtView;
    private QMUIRoundButton seeOrderBtn;

    private String orderId;

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(R.string.pay_status);
        // A missing extra reads as false, so the failure screen is shown.
        boolean payStatus = getIntent().getBooleanExtra("payStatus", false);
        orderId = getIntent().getStringExtra("orderId");

        statusImgView = (ImageView) findViewById(R.id.pay_status_icon_imgView);
        statusTxtView = (TextView) findViewById(R.id.pay_status_txtView);
        seeOrderBtn = (QMUIRoundButton) findViewById(R.id.pay_status_see_order_btn);
        seeOrderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PayStatusActivity.this, OrderDetailsActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                // Finishing here removes the status screen, so going back from the order details
                // skips it.
                finish();
            }
        });

        // The see-order button is visible only on success. On failure it is GONE, so the listener
        // above cannot be reached.
        if(payStatus){
            statusImgView.setImageResource(R.mipmap.icon_pay_success);
            statusTxtView.setText(getResources().getString(R.string.pay_success));
            seeOrderBtn.setVisibility(View.VISIBLE);
        }else{
            statusImgView.setImageResource(R.mipmap.icon_pay_failure);
            statusTxtView.setText(getResources().getString(R.string.pay_failure));
            seeOrderBtn.setVisibility(View.GONE);
        }
    }

    /**
     * All setup happens in initView; nothing is loaded here.
     */
    @Override
    public void action() {

    }

    @Override
    public int loadLayout() {
        return R.layout.activity_pay_status_layout;
    }
}
