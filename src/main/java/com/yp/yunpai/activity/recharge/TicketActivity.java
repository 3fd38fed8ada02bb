/*
 * Shows the ticket count, the coupon count and a list of coupons, and opens RechargeActivity from
 * the recharge button. initView finds the views and attaches an empty TicketOtherAdpater. onResume
 * then calls getBalance, so the figures are fetched again each time the screen returns, including
 * after RechargeActivity closes. getBalance shows a loading dialog, and each callback dismisses it
 * on the UI thread before filling the views or showing the error message.
 */
package com.yp.yunpai.activity.recharge;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.mine.BalanceBean;
import com.yp.yunpai.base.TitleActivity;
import com.yp.yunpai.network.NetworkManager;

import ycnet.runchinaup.core.ycimpl.data.BSResponseData;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

public class TicketActivity extends TitleActivity {

    private ListView ticketOtherListView;

    private TicketOtherAdpater ticketOtherAdpater;

    private TextView ticketNumberTxtView;

    private TextView couponNumberTxtView;

    //充值
    private QMUIRoundButton rechargeBtn;

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(R.string.ticket_);
        ticketNumberTxtView = (TextView) findViewById(R.id.ticket_number_txtView);
        couponNumberTxtView = (TextView) findViewById(R.id.ticket_other_number_txtView);

        rechargeBtn = (QMUIRoundButton) findViewById(R.id.ticket_recharge_btn);
        rechargeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TicketActivity.this.startActivity(RechargeActivity.class);

            }
        });
        ticketOtherListView = (ListView) findViewById(R.id.ticket_other_listView);
        ticketOtherAdpater = new TicketOtherAdpater(this);
        ticketOtherListView.setAdapter(ticketOtherAdpater);
    }

    @Override
    public void action() {

    }

    @Override
    public int loadLayout() {
        return R.layout.activity_ticket_layout;
    }

    @Override
    public void onResume() {
        // The fetch only starts the request here; its result arrives later through the listener on
        // whatever thread the network layer uses.
        getBalance();
        super.onResume();
    }

    private void getBalance() {
        showLoadingDialog(this.getResources().getString(R.string.load_ing));
        NetworkManager.getInstance().getBalance(new BSResponseListener<BSResponseData<BalanceBean>>() {
            @Override
            public void onSuccess(final BSResponseData<BalanceBean> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        BalanceBean balanceBean = data.getData();

                        // Prepending an empty string turns the number into text, since passing an
                        // int alone to setText would be read as a string resource id.
                        ticketNumberTxtView.setText("" + balanceBean.getTicketNum());
                        couponNumberTxtView.setText("(" + balanceBean.getCouponNum() + ")");
                        // The adapter keeps the new list by reference, and notifyDataSetChanged
                        // makes the ListView call getCount and getView again.
                        ticketOtherAdpater.setCouponListBeanList(balanceBean.getCouponList());
                        ticketOtherAdpater.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(int code, final String msg) {
                // super.onError keeps the listener's default handling before the loading dialog is
                // swapped for a failure dialog showing msg.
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
}
