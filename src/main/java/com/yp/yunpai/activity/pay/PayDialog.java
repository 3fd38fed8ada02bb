/*
 * Shows a bottom sheet where the user picks WeChat Pay or Alipay and confirms a payment for a
 * shown price. The constructor inflates the layout and wires every clickable view to this object's
 * onClick. onClick either changes the selection or passes cancel and pay on to the registered
 * OnPayClickListener. The chosen method is kept in currentPayWay, which show() resets to WeChat
 * each time. Call setPriceValue and setOnPayClickListener before the user can press pay; otherwise
 * the price stays unset and the press is dropped.
 */
package com.yp.yunpai.activity.pay;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.yp.yunpai.R;
import com.yp.yunpai.views.baseBottomView.BaseBottomView;

public class PayDialog implements View.OnClickListener {
    private Context context;
    private BaseBottomView bottomView;
    private ImageView cancelImgView, aliCheck, wxCheck;
    private View aliView, wxView;
    private TextView priceTxtView;
    private QMUIRoundButton payBtn;
    /**
     * Stays 0 until the first show(); after that it holds only 1 or 2, which is the value passed
     * to onPay.
     */
    private int currentPayWay=0;//支付方式   1 微信 2 支付宝
    private OnPayClickListener onPayClickListener;

    public PayDialog(Context context) {
        this.context = context;
        initView();
    }
    private void initView(){
        bottomView = new BaseBottomView(context,R.layout.dialog_pay_layout);
        bottomView.setCancelable(false);
        bottomView.findViewById(R.id.dialog_pay_cancel_imgView).setOnClickListener(this);

        priceTxtView = bottomView.findViewById(R.id.dialog_pay_price_txtView);
        wxCheck = bottomView.findViewById(R.id.dialog_pay_wx_check_imgView);
        wxView = bottomView.findViewById(R.id.dialog_pay_wx_view);
        wxView.setOnClickListener(this);

        aliCheck = bottomView.findViewById(R.id.dialog_pay_ali_check_imgView);
        aliView = bottomView.findViewById(R.id.dialog_pay_ali_view);
        aliView.setOnClickListener(this);
        payBtn = bottomView.findViewById(R.id.dialog_pay_sure_btn);
        payBtn.setOnClickListener(this);
    }

    public void setPriceValue(String price){
        if(priceTxtView != null){
            // Adds the yuan sign in front, so "12.50" is shown as "￥12.50".
            priceTxtView.setText("￥"+price);
        }
    }
    public void show(){
        if(bottomView != null){
            // Reopening the dialog always starts with WeChat selected, whatever was picked last
            // time.
            changePayWayView(1);
            bottomView.show();
        }
    }
    public  void dismiss(){
        if(bottomView != null){
            bottomView.dismiss();
        }
    }

    /**
     * Any payWay other than 1 selects Alipay. Both check icons are set each time, so exactly one
     * is marked.
     */
    private void changePayWayView(int payWay) {
        if(payWay == 1) {
            currentPayWay = 1;
            wxCheck.setImageResource(R.mipmap.icon_checked);
            aliCheck.setImageResource(R.mipmap.icon_unchecked);
        }else {
            currentPayWay = 2;
            aliCheck.setImageResource(R.mipmap.icon_checked);
            wxCheck.setImageResource(R.mipmap.icon_unchecked);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The dialog is dismissed before onCancel is called.
            case R.id.dialog_pay_cancel_imgView:
                if(bottomView != null){
                    bottomView.dismiss();
                }
                if(onPayClickListener != null){
                    onPayClickListener.onCancel();
                }
                break;
            case R.id.dialog_pay_wx_view://微信
                changePayWayView(1);
                break;
            case R.id.dialog_pay_ali_view://支付宝
                changePayWayView(2);
                break;
            // Pay does not dismiss the dialog; the listener must close it, for example through
            // dismiss().
            case R.id.dialog_pay_sure_btn://支付
                if(onPayClickListener != null){
                    onPayClickListener.onPay(currentPayWay);
                }
                break;
        }
    }
    public void setOnPayClickListener(OnPayClickListener onPayClickListener){
        this.onPayClickListener = onPayClickListener;
    }
    public interface OnPayClickListener{
        /**
         * 支付
         * @param type  1 微信，2 支付宝
         */
        void onPay(int type);
        void onCancel();
    }
}
