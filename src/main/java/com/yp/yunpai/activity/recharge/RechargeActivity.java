/*
 * Runs the recharge screen. It first asks the server whether a payment password exists; only then
 * does it show the layout, load the amounts into a two-column grid and let the user pick an amount
 * and WeChat or Alipay. The button requests an order and hands the returned pay info to the
 * matching SDK. Alipay's result returns from a worker thread through mHandler, WeChat's as a
 * WeiXin EventBus event. Both paths show a dialog and call reportResult. currentSelect,
 * currentPayWay and currentAmount carry the user's choice across the adapter, click handler and
 * reports.
 */
package com.yp.yunpai.activity.recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.user.UserBean;
import com.yp.yunpai.base.TitleActivity;
import com.yp.yunpai.network.NetworkManager;
import com.yp.yunpai.sharedpreferences.SharedPrefereceUserBean;
import com.yp.yunpai.utils.CKLogUtils;
import com.yp.yunpai.utils.PreferencesUtils;
import com.yp.yunpai.views.TitleBar;
import com.yp.yunpai.views.recyclerView.MySpaceItemDecoration;
import com.yp.yunpai.wxapi.bean.WeiXin;
import com.yp.yunpai.wxapi.bean.WxPayBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ycnet.runchinaup.core.ycimpl.data.BSResponseData;
import ycnet.runchinaup.core.ycimpl.data.BSResponseListData;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

/**
 * 充值页
 */
public class RechargeActivity extends TitleActivity{

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.rv_recharge_money)
    RecyclerView rvRechargeMoney;
    @BindView(R.id.iv_wx_check)
    ImageView ivWxCheck;
    @BindView(R.id.rl_wx)
    RelativeLayout rlWx;
    @BindView(R.id.iv_ali_check)
    ImageView ivAliCheck;
    @BindView(R.id.rl_ali)
    RelativeLayout rlAli;
    @BindView(R.id.register_btn)
    QMUIRoundButton registerBtn;
    @BindView(R.id.root_layout)
    LinearLayout rootLayout;
    private Context mContext;
    /**
     * Adapter position of the chosen amount; starting at 0 preselects the first item, and convert
     * highlights whichever row has this position.
     */
    private int currentSelect = 0;
    /**
     * 0 means WeChat and 1 means Alipay; only changePayWayView writes it, and onViewClicked turns
     * it into PAY_TYPE_WX or PAY_TYPE_ZFB.
     */
    private int currentPayWay = 0;
    private static String PAY_RESULT_VALUE_SUCCESS = "9000";
    /**
     * These pay-type strings go to the server in recharge and into the type key of reportResult,
     * so "1" is WeChat and "2" is Alipay in both places.
     */
    private static String PAY_TYPE_WX = "1";
    private static String PAY_TYPE_ZFB = "2";
    private BaseQuickAdapter<AmountListBean, BaseViewHolder> rechargeAdapter;
    /**
     * Set from the chosen bean's price just before recharge is called and read later by
     * reportResult, so a report carries the last amount submitted.
     */
    private String currentAmount = "";//当前支付金额

    @Override
    public int loadLayout() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initView() {
        mContext = this;
        // Binding must happen before isSetPayPassword, because its callbacks use rootLayout and
        // the other bound views.
        ButterKnife.bind(this);//注解框架
        // The title bar, amount list and pay-method views are set up only after the server
        // confirms a password, through initAmount.
        isSetPayPassword();
    }

    private void initAmount(){
        rootLayout.setVisibility(View.VISIBLE);
        titleBar.setLeftImage(R.mipmap.icon_black_back);
        titleBar.setRightImage(R.mipmap.icon_recharge_history);
        titleBar.setTitle(R.string.recharge);
        amountList();
        // Resets the method to WeChat each time the amounts are set up.
        changePayWayView(0);
    }

    private void amountList(){
        showLoadingDialog(getString(R.string.load_ing));
        // Each callback hops onto the UI thread with runOnUiThread before touching dialogs or
        // views.
        NetworkManager.getInstance().amountList(new BSResponseListener<BSResponseListData<AmountListBean>>() {
            @Override
            public void onSuccess(final BSResponseListData<AmountListBean> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        List<AmountListBean> list = data.getData();
                        // An empty list shows a failure dialog and leaves rechargeAdapter null, so
                        // the recharge button then does nothing.
                        if (list.size() >0){
                            initRVRechargeMoney(list);
                        }else{
                            showFailDialog("数据获取失败");
                        }
                    }
                });
            }

            @Override
            public void onError(int msgCode, final String erroMsg) {
                super.onError(msgCode, erroMsg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showFailDialog("数据获取失败");
                    }
                });
            }
        });
    }

    private void isSetPayPassword() {

        showLoadingDialog(getString(R.string.load_ing));
        NetworkManager.getInstance().isSetPayPassword(new BSResponseListener<BSResponseData>() {
            @Override
            public void onSuccess(final BSResponseData data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        Object result = data.getData();
                        // A result that is not a Boolean only dismisses the loading dialog and
                        // leaves the screen as it is.
                        if (result instanceof Boolean) {
                            Boolean isSet = (Boolean) result;
                            if (isSet) {
                                CKLogUtils.log("用户已设置支付密码");
                                initAmount();
                            } else {
                                CKLogUtils.log("用户未设置支付密码，进入密码设置页");
                                Intent intent =new Intent();
                                intent.setClass(mContext,PayPasswordActivity.class);
                                // The extra "source" carries this class's simple name,
                                // "RechargeActivity"; this activity finishes right after starting
                                // the password screen.
                                intent.putExtra("source", RechargeActivity.class.getSimpleName());
                                mContext.startActivity(intent);
                                finish();
                        }

                        }
                    }
                });
            }

            @Override
            public void onError(int msgCode, final  String erroMsg) {
                super.onError(msgCode, erroMsg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showFailDialog(erroMsg);
                        // The error dialog stays up for 1500 ms before the activity closes;
                        // posting through rootLayout runs the finish on the UI thread.
                        rootLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        },1500);
                    }
                });
            }
        });
    }

    private void initRVRechargeMoney(List<AmountListBean> list) {
        rvRechargeMoney.setLayoutManager(new GridLayoutManager(this,2));
        rechargeAdapter = new BaseQuickAdapter<AmountListBean, BaseViewHolder>(R.layout.item_recharge_money) {
            @Override
            protected void convert(BaseViewHolder holder, AmountListBean bean) {
                // Rows are styled by comparing their position with currentSelect: the match gets
                // the selected state and white text, the rest get the resource colours.
                if (holder.getAdapterPosition() == currentSelect) {
                    holder.getConvertView().setSelected(true);
                    holder.setTextColor(R.id.tv_money,0xFFFFFFFF);
                    holder.setTextColor(R.id.tv_ticket,0xFFFFFFFF);
                } else {
                    holder.getConvertView().setSelected(false);
                    holder.setTextColor(R.id.tv_money, ContextCompat.getColor(mContext, R.color.recharge_title));
                    holder.setTextColor(R.id.tv_ticket, ContextCompat.getColor(mContext, R.color.recharge_sub_text));
                }
                // For example a price of "50" with ticket count "5" shows "50元" and "5张入场券".
                holder.setText(R.id.tv_money,bean.getPrice()+"元");
                holder.setText(R.id.tv_ticket,bean.getTicketNum()+"张入场券");
            }
        };
        rechargeAdapter.setNewData(list);
        rvRechargeMoney.addItemDecoration(new MySpaceItemDecoration((int) getResources().getDimension(R.dimen.dp_6),0,(int) getResources().getDimension(R.dimen.dp_6),(int) getResources().getDimension(R.dimen.dp_12)));
        rvRechargeMoney.setAdapter(rechargeAdapter);
        rechargeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the item already selected does nothing; otherwise the whole list is
                // rebound so both the old and new rows redraw.
                if (position != currentSelect) {
                    currentSelect = position;
                    rechargeAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void action() {
        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBar.setRightViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(RechargeRecordActivity.class);
            }
        });
        // Registration here pairs with the unregister in onDestroy, and it is what lets
        // onGetMessage receive WeChat results.
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.rl_wx, R.id.rl_ali, R.id.register_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_wx:
                changePayWayView(0);
                break;
            case R.id.rl_ali:
                changePayWayView(1);
                break;
            case R.id.register_btn:
                // The adapter is null until the amount list has loaded, and the item check guards
                // a position that has no item.
                if (rechargeAdapter != null && rechargeAdapter.getItem(currentSelect) != null) {
                    AmountListBean bean = rechargeAdapter.getItem(currentSelect);
                    currentAmount = bean.getPrice();
                    if (currentPayWay == 0) {
                        recharge(bean.getAmountId(),PAY_TYPE_WX);
                    } else {
                        recharge(bean.getAmountId(),PAY_TYPE_ZFB);
                    }
                }
                break;
        }
    }

    /**
     * payType is final so the callback can choose the SDK from it; a null RechargeBean just
     * dismisses the loading dialog with no message.
     */
    public void recharge(String amountId, final String payType) {

        showLoadingDialog("加载中");
        NetworkManager.getInstance().recharge(amountId, payType, new BSResponseListener<BSResponseData<RechargeBean>>() {
            @Override
            public void onSuccess(final BSResponseData<RechargeBean> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        RechargeBean rechargeBean = data.getData();
                        if (rechargeBean != null) {
                            if (PAY_TYPE_ZFB.equals(payType)) {
                                initAliPay(rechargeBean.getPayInfo());
                            } else if (PAY_TYPE_WX.equals(payType)) {
                                initWXPay(rechargeBean.getPayInfo());
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(int msgCode, final String erroMsg) {
                super.onError(msgCode, erroMsg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showFailDialog(erroMsg);
                    }
                });
            }
        });
    }

    private String orderInfo;

    private void initAliPay(String payInfo){
        try {
            // orderInfo is cleared first so a failed parse cannot reuse the order string of an
            // earlier attempt.
            orderInfo = "";
            JSONObject jsonObject = JSONObject.parseObject(payInfo);
            orderInfo = (String) jsonObject.get(
                    "orderInfo");
        }catch (Exception e){
            e.printStackTrace();
        }
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(RechargeActivity.this);
                // payV2 returns only when the payment flow ends, giving a map of result fields
                // that is passed on as the message object.
                Map<String, String> result = alipay.payV2(orderInfo, true);
                CKLogUtils.loge("result:"+result);
                Message msg = new Message();
                msg.what = WHAT_RESULT_ZFB;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中发起支付，结果经 mHandler 回到主线程
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private final int WHAT_RESULT_ZFB = 0X01;
    /**
     * Created as a field while the activity is constructed on the main thread, so handleMessage
     * runs there and may show dialogs.
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_RESULT_ZFB:
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, PAY_RESULT_VALUE_SUCCESS)) {
                        showSuccessDialog(getString(R.string.pay_success));
                        reportResult(true,PAY_TYPE_ZFB,resultInfo);
                    } else {
                        showFailDialog(getString(R.string.pay_failed));
                        reportResult(false,PAY_TYPE_ZFB,resultInfo);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Copies the server's WxPayBean fields into a PayReq and sends it; the outcome arrives later
     * as a WeiXin event in onGetMessage. A parse or SDK exception is only printed, with no dialog.
     */
    public void initWXPay(String payInfo) {
        try {
            WxPayBean wxPayBean = JSONObject.parseObject(payInfo,WxPayBean.class);
            final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");

            // The app is registered with the WeChat API before the request is sent.
            msgApi.registerApp("YOUR_WECHAT_APP_ID");
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.partnerId = wxPayBean.getPartnerid();
            request.prepayId = wxPayBean.getPrepayid();
            request.packageValue = wxPayBean.getPackageValue();
            request.nonceStr = wxPayBean.getNoncestr();
            request.timeStamp = wxPayBean.getTimestamp();
            request.sign = wxPayBean.getSign();
            msgApi.sendReq(request);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Any value other than 0 selects Alipay; both icons are set each time so exactly one shows as
     * checked.
     */
    private void changePayWayView(int payWay){
        if (payWay == 0){
            currentPayWay = 0;
            ivWxCheck.setImageResource(R.mipmap.icon_checked);
            ivAliCheck.setImageResource(R.mipmap.icon_unchecked);
        }else{
            currentPayWay = 1;
            ivAliCheck.setImageResource(R.mipmap.icon_checked);
            ivWxCheck.setImageResource(R.mipmap.icon_unchecked);
        }
    }
    /**
     * Delivered on the main thread; only events of type 3 are handled here, with errCode 0 as
     * success and any other code reported as the message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(WeiXin weixin) {

        if (weixin.getType() == 3) {
            //支付返回
            if (weixin.getErrCode() == 0) {
                showSuccessDialog("支付成功");
                reportResult(true,PAY_TYPE_WX,"");
            } else {
                showFailDialog("支付失败");
                reportResult(false,PAY_TYPE_WX,""+weixin.getErrCode());
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 友盟数据统计
     * @param succeed  结果
     * @param type            支付方式 1.微信 2.支付宝
     * @param msg   成功时可不用填，失败时为失败信息
     */
    private void reportResult(boolean succeed,String type,String msg) {

        // The report holds the saved user id, the nickname or "" when no user is stored, the
        // success flag, pay type, currentAmount, the time in milliseconds and msg, sent as a
        // custom MobclickAgent event and logged.
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", PreferencesUtils.getInstance().getString("userId",""));
        UserBean userBean = SharedPrefereceUserBean.read();
        map.put("user_name", userBean == null ? "" : userBean.getNickName());
        map.put("succeed",String.valueOf(succeed));
        map.put("type",type);
        map.put("amount",currentAmount);
        map.put("time",String.valueOf(System.currentTimeMillis()));
        map.put("msg",msg);
        MobclickAgent.onEvent(this, "100001", map);
        CKLogUtils.loge("充值结果统计："+map.toString());
    }
}
