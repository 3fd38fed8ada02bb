/*
 * Shows one order, found by the "orderId" intent extra, and offers the action that fits its state:
 * pay, remind to ship, confirm receipt, share, or leave. getOrderDetails fetches an OrderBean when
 * the screen starts and again on each resume. setDataToView turns its status, payStatus and
 * deliverStatus strings into which panels and buttons are visible. Paying runs pay() → PayDialog →
 * onPay, which asks the server for pay data and passes it to the WeChat SDK, or to the Alipay SDK
 * on a worker thread whose result returns through mHandler. Confirming receipt posts to the server
 * and then reloads the details.
 */
package com.yp.yunpai.activity.order;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.pay.PayDataBean;
import com.yp.yunpai.activity.pay.PayDialog;
import com.yp.yunpai.activity.recharge.PayResult;
import com.yp.yunpai.activity.show.ShowOrderActivity;
import com.yp.yunpai.base.TitleActivity;
import com.yp.yunpai.network.NetworkManager;
import com.yp.yunpai.utils.CKLogUtils;
import com.yp.yunpai.views.CommonDialog;
import com.yp.yunpai.wxapi.bean.WxPayBean;

import java.util.Map;

import me.panpf.sketch.SketchImageView;

import ycnet.runchinaup.core.ycimpl.data.BSResponseData;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

/**
 *      订单详情
 *
 */
public class OrderDetailsActivity extends TitleActivity implements PayDialog.OnPayClickListener, View.OnClickListener {

    /**
     * Read from the launching intent in initView. Every request here and the share screen use it.
     */
    private String orderId; // 订单ID

    private TextView nameTxtView; // 收货人姓名

    private TextView phoneTxtView; // 收货人电话

    private TextView addressTxtView; // 收货人地址

    private SketchImageView goodsIconImgView; // 商品封面

    private TextView goodsTitleTxtView; // 商品标题

    private TextView goodsPriceTxtView; // 商品单价

    private TextView goodsPriceCountTxtView; // 商品价格*数量

    private TextView orderDateTxtView; // 购买日期

    private SketchImageView orderStatusImgView; // 订单取消状态

    private TextView countPriceTxtView; // 商品总价

    private View orderInfoView; // 订单详情

    private TextView orderIdTxtView; // 订单编号

    private TextView payTypeTxtView; // 支付类型

    private TextView payTimeTxtView; // 支付时间

    private View expressInfoView; // 快递信息

    private TextView expressIdTxtView; // 快递ID

    private TextView expressNameTxtView; // 快递公司

    private TextView expressNumberTxtView; // 快递单号

    private View payView; // 选择支付控制栏

    private View payBtn; // 支付button

    private View sureView; // 确认收货

    private View showView; // 晒单

    private View againView; // 再来一单

    private View reminderView; // 提醒发货

    /**
     * Latest server copy of the order. It is null until the first load succeeds, and pay() does
     * nothing while it is null.
     */
    private OrderBean orderBean;

    private PayDialog payDialog;

    private PayDataBean payDataBean;

    /**
     * Alipay order string taken from the pay data in initAliPay and read by the payment thread
     * that method starts.
     */
    private String orderInfo;

    /**
     * The pay type chosen in the dialog is turned into a string and compared with these two values
     * to pick which SDK to start.
     */
    private static String PAY_TYPE_WX = "1"; // 微信支付类型
    private static String PAY_TYPE_ZFB = "2"; // 支付宝支付类型

    /**
     * An Alipay result status equal to this value counts as paid. Any other status, including
     * null, shows the failure dialog.
     */
    private static String PAY_RESULT_VALUE_SUCCESS = "9000";

    /**
     * Message code the Alipay thread uses when it posts its result map to mHandler.
     */
    private final int WHAT_RESULT_ZFB = 1;

    /**
     * Created as a field while the activity is built on the UI thread, so its messages are handled
     * there. This lets the Alipay worker thread show dialogs by posting a message instead of
     * touching views itself.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_RESULT_ZFB:
                    // msg.obj is the map returned by PayTask.payV2 in initAliPay.
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, PAY_RESULT_VALUE_SUCCESS)) {
                        // 支付成功
                        showSuccessDialog(getString(R.string.pay_success));
                    } else {
                        // 支付失败
                        showFailDialog(getString(R.string.pay_failed));
                    }
                    break;
            }
        }
    };

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(R.string.order_detail_title);
        // May be null or empty. getOrderDetails checks for that and closes the screen.
        orderId = getIntent().getStringExtra("orderId");

        nameTxtView = (TextView) findViewById(R.id.order_details_name_txtView);
        phoneTxtView = (TextView) findViewById(R.id.order_details_phone_txtView);
        addressTxtView = (TextView) findViewById(R.id.order_details_address_txtView);
        goodsIconImgView = (SketchImageView) findViewById(R.id.order_details_goods_icon_imgView);
        goodsTitleTxtView = (TextView) findViewById(R.id.order_details_goods_name_txtView);
        goodsPriceTxtView = (TextView) findViewById(R.id.order_details_goods_price_txtView);
        goodsPriceCountTxtView = (TextView) findViewById(R.id.order_details_goods_count_txtView);
        orderDateTxtView = (TextView) findViewById(R.id.order_details_date_txtView);
        orderStatusImgView = (SketchImageView) findViewById(R.id.order_details_goods_status_imgView);
        countPriceTxtView = (TextView) findViewById(R.id.order_details_goods_count_price_txtView);

        orderInfoView = findViewById(R.id.order_details_order_info_view);
        // Both info panels start hidden. setDataToView shows the order panel once the order is
        // paid and the express panel once it is shipped.
        orderInfoView.setVisibility(View.GONE);
        orderIdTxtView = (TextView) findViewById(R.id.order_details_order_id_txtView);
        payTypeTxtView = (TextView) findViewById(R.id.order_details_order_pay_type_txtView);
        payTimeTxtView = (TextView) findViewById(R.id.order_details_order_pay_time_txtView);

        expressInfoView = findViewById(R.id.order_details_express_info_view);
        expressInfoView.setVisibility(View.GONE);
        expressIdTxtView = (TextView) findViewById(R.id.order_details_express_id_txtView);
        expressNameTxtView = (TextView) findViewById(R.id.order_details_express_name_txtView);
        expressNumberTxtView = (TextView) findViewById(R.id.order_details_express_number_txtView);

        // payView itself has no listener; only the button inside it starts payment.
        payView = findViewById(R.id.order_details_pay_view);
        payBtn = findViewById(R.id.order_details_pay_btn);
        payBtn.setOnClickListener(this);

        sureView = findViewById(R.id.order_details_sure_view);
        sureView.setOnClickListener(this);

        showView = findViewById(R.id.order_details_show_view);
        showView.setOnClickListener(this);

        reminderView = findViewById(R.id.order_details_reminder_view);
        reminderView.setOnClickListener(this);

        againView = findViewById(R.id.order_details_again_view);
        againView.setOnClickListener(this);

    }



    @Override
    public void action() {
        // First load of the order; onResume loads it again.
        getOrderDetails();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on every resume keeps the buttons current after returning from another screen,
        // for example from ShowOrderActivity after sharing.
        getOrderDetails();
    }

    /*
        获取订单详情
     */
    private void getOrderDetails() {
        // Without an order ID nothing can be fetched. An error dialog is shown and stays up for
        // 1600 ms before the screen closes.
        if (TextUtils.isEmpty(orderId)) {
            showFailDialog("订单号参数错误");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 1600);
            return;
        }
        showLoadingDialog("数据加载中...");
        // Each callback moves onto the UI thread with runOnUiThread before it touches a dialog or
        // view.
        NetworkManager.getInstance().getOrderDetails(orderId, new BSResponseListener<BSResponseData<OrderBean>>() {
            @Override
            public void onSuccess(final BSResponseData<OrderBean> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // If data.getData() is null, setDataToView returns without changing any
                        // view.
                        orderBean = data.getData();
                        setDataToView();
                    }
                });
            }

            @Override
            public void onError(int errorCode, final String msg) {
                super.onError(errorCode, msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showFailDialog(msg);
                        // A failed load also closes the screen after 1600 ms, leaving the error
                        // dialog visible until then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1600);
                    }
                });

            }
        });
    }

    /**
     * Fills the shared text fields first, then picks the visible panels from three status strings.
     * For status "0", payStatus "0" shows the pay bar. With payStatus "1", deliverStatus "1" shows
     * the remind button, "2" shows the express panel with confirm receipt, and "3" shows the
     * express panel with either share or buy again. Status "1" shows the cancelled badge with buy
     * again.
     */
    private void setDataToView() {
        if (orderBean == null) {
            return;
        }
        nameTxtView.setText(orderBean.getUserName());
        phoneTxtView.setText(orderBean.getPhone());
        // The full address is the province, city, region and street joined with no separator.
        addressTxtView.setText(orderBean.getProvince() + orderBean.getCity() + orderBean.getRegion() + orderBean.getAddress());
        goodsIconImgView.displayImage(orderBean.getImageUrl());
        goodsTitleTxtView.setText(orderBean.getOrderTitle());
        // The unit price, the price-times-quantity line and the total all show the same orderFee
        // value, each with a yen sign in front.
        goodsPriceTxtView.setText("￥"+orderBean.getOrderFee());
        goodsPriceCountTxtView.setText("￥"+orderBean.getOrderFee());
        countPriceTxtView.setText("￥"+orderBean.getOrderFee());
        orderDateTxtView.setText(orderBean.getCreateTime());

        // 判断订单是否被取消
        if (orderBean.getStatus().equals("0")) {

            orderStatusImgView.setVisibility(View.GONE);

            // Unpaid: only the pay bar is offered, and it drops in with a bounce animation played
            // once over 1200 ms.
            if (orderBean.getPayStatus().equals("0")) {
                // 未支付，显示支付界面
                payView.setVisibility(View.VISIBLE);
                sureView.setVisibility(View.GONE);
                showView.setVisibility(View.GONE);
                reminderView.setVisibility(View.GONE);

                YoYo.with(Techniques.BounceInDown)
                    .duration(1200)
                    .repeat(0)
                    .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                    .interpolate(new AccelerateDecelerateInterpolator())
                    .playOn(payView);

            } else {
                // Paid orders never show the pay bar. The deliverStatus checks below choose the
                // rest and show the express panel again for states "2" and "3".
                payView.setVisibility(View.GONE);
                expressInfoView.setVisibility(View.GONE);
            }

            // deliverStatus "1" means paid but not shipped: the order panel and the remind-to-ship
            // button are shown, and the order panel bounces in.
            if (orderBean.getPayStatus().equals("1") && orderBean.getDeliverStatus().equals("1")) {
                // 已支付，但未发货
                orderInfoView.setVisibility(View.VISIBLE);
                payView.setVisibility(View.GONE);
                expressInfoView.setVisibility(View.GONE);
                sureView.setVisibility(View.GONE);
                showView.setVisibility(View.GONE);
                againView.setVisibility(View.GONE);

                reminderView.setVisibility(View.VISIBLE);

                orderIdTxtView.setText(orderBean.getOrderId());
                // A missing pay type is shown as WeChat. Otherwise "3" shows WeChat and any other
                // value shows Alipay. These display codes are separate from PAY_TYPE_WX and
                // PAY_TYPE_ZFB, which are used when paying.
                if (orderBean.getPayType() == null) {
                    payTypeTxtView.setText("微信");
                } else {
                    payTypeTxtView.setText(orderBean.getPayType().equals("3") ? "微信" : "支付宝");
                }
                payTimeTxtView.setText(orderBean.getPayTime());

                YoYo.with(Techniques.BounceInDown)
                        .duration(1200)
                        .repeat(0)
                        .pivot(Float.MAX_VALUE, Float.MAX_VALUE)
                        .interpolate(new AccelerateDecelerateInterpolator())
                        .playOn(orderInfoView);

            } else if (orderBean.getPayStatus().equals("1") && orderBean.getDeliverStatus().equals("2")) {
                // 已发货，未收货
                expressInfoView.setVisibility(View.VISIBLE);
                orderInfoView.setVisibility(View.VISIBLE);
                payView.setVisibility(View.GONE);
                sureView.setVisibility(View.VISIBLE);
                showView.setVisibility(View.GONE);
                reminderView.setVisibility(View.GONE);
                againView.setVisibility(View.GONE);

                orderIdTxtView.setText(orderBean.getOrderId());
                if (orderBean.getPayType() == null) {
                    payTypeTxtView.setText("微信");
                } else {
                    payTypeTxtView.setText(orderBean.getPayType().equals("3") ? "微信" : "支付宝");
                }
                payTimeTxtView.setText(orderBean.getPayTime());

                expressIdTxtView.setText(orderBean.getExpressId());
                expressNameTxtView.setText(orderBean.getExpressName());
                expressNumberTxtView.setText(orderBean.getExpressNumber());

            } else if (orderBean.getPayStatus().equals("1") && orderBean.getDeliverStatus().equals("3")) {
                // 已发货，已收货
                orderInfoView.setVisibility(View.VISIBLE);
                expressInfoView.setVisibility(View.VISIBLE);
                payView.setVisibility(View.GONE);
                sureView.setVisibility(View.GONE);
                // isShare "0" offers the share button. Any other value, including null, offers buy
                // again instead.
                if ("0".equals(orderBean.getIsShare())) {
                    showView.setVisibility(View.VISIBLE);
                    againView.setVisibility(View.GONE);
                } else {
                    showView.setVisibility(View.GONE);
                    againView.setVisibility(View.VISIBLE);
                }

                reminderView.setVisibility(View.GONE);

                orderIdTxtView.setText(orderBean.getOrderId());
                if (orderBean.getPayType() == null) {
                    payTypeTxtView.setText("微信");
                } else {
                    payTypeTxtView.setText(orderBean.getPayType().equals("3") ? "微信" : "支付宝");
                }
                payTimeTxtView.setText(orderBean.getPayTime());

                expressIdTxtView.setText(orderBean.getExpressId());
                expressNameTxtView.setText(orderBean.getExpressName());
                expressNumberTxtView.setText(orderBean.getExpressNumber());

            }

        } else if (orderBean.getStatus().equals("1")) {
            // 订单被取消了
            orderStatusImgView.setVisibility(View.VISIBLE);
            // A cancelled order shows the cancelled badge and the buy-again button.
            showView.setVisibility(View.GONE);
            reminderView.setVisibility(View.GONE);
            againView.setVisibility(View.VISIBLE);
        }

    }

    // 支付
    private void pay() {
        // There is nothing to pay before the details have loaded.
        if (orderBean == null) {
            return;
        }

        // One dialog is created and reused. Its price is set again from the current order each
        // time it opens.
        if (payDialog == null) {
            payDialog = new PayDialog(this);
        }
        payDialog.setPriceValue(""+orderBean.getOrderFee());
        payDialog.show();

        payDialog.setOnPayClickListener(this);

    }

    /**
     * Called by PayDialog with the chosen pay type. It closes the dialog and asks the server to
     * create the payment for this order. On success it routes payInfo by type: argPayType 1
     * becomes "1" and goes to WeChat, 2 becomes "2" and goes to Alipay. Any other value only
     * dismisses the loading dialog. A server error shows its message.
     */
    @Override
    public void onPay(final int argPayType) {
        payDialog.dismiss();
        // 调用支付接口
        showLoadingDialog("");

        // 获取到orderInfo由客户端直接发起支付
        NetworkManager.getInstance().pay(orderBean.getOrderId(), ""+argPayType, new BSResponseListener<BSResponseData<PayDataBean>>() {
            @Override
            public void onSuccess(final BSResponseData<PayDataBean> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        payDataBean = data.getData();
                        if (PAY_TYPE_WX.equals(String.valueOf(argPayType))) {
                            // 微信
                            initWXPay(payDataBean.getPayInfo());
                        } else if (PAY_TYPE_ZFB.equals(String.valueOf(argPayType))) {
                            // 支付宝
                            initAliPay(payDataBean.getPayInfo());
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode, final String msg) {
                super.onError(errorCode, msg);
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

    /**
     * Cancelling in the pay dialog does nothing here, so the pay bar stays on screen.
     */
    @Override
    public void onCancel() {

    }

    private void initAliPay(final String payInfo) {
        try {
            // Cleared first, so a failed parse cannot send an order string left over from an
            // earlier payment.
            orderInfo = "";
            // payInfo is a JSON object whose "orderInfo" string is the value passed to PayTask.
            JSONObject jsonObject = JSONObject.parseObject(payInfo);
            orderInfo = (String) jsonObject.get("orderInfo");
        } catch (Exception e) {
            e.printStackTrace();
        }

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // payV2 runs the Alipay flow and returns only when it ends, which is why it runs
                // on this separate thread.
                PayTask alipay = new PayTask(OrderDetailsActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                CKLogUtils.loge("result:" + result);

                // The result map goes back to the UI thread through mHandler, which decides
                // between success and failure.
                Message msg = new Message();
                msg.what = WHAT_RESULT_ZFB;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    // 处理微信支付逻辑
    public void initWXPay(String payInfo) {
        // Any failure while parsing or sending is only printed to the log, and no dialog is shown.
        try {
            // payInfo holds the WeChat prepay fields as JSON. They are mapped onto WxPayBean and
            // then copied one by one into the PayReq.
            WxPayBean bean = JSONObject.parseObject(payInfo, WxPayBean.class);
            String wxAppId = "YOUR_WX_APP_ID";
            // The app is registered with the WeChat client before the request is sent.
            IWXAPI api = WXAPIFactory.createWXAPI(this, wxAppId);
            api.registerApp(wxAppId);

            PayReq request = new PayReq();
            request.appId = wxAppId;
            request.partnerId = bean.getPartnerid();
            request.prepayId = bean.getPrepayid();
            request.packageValue = bean.getPackageValue();
            request.nonceStr = bean.getNoncestr();
            request.timeStamp = bean.getTimestamp();
            request.sign = bean.getSign();
            api.sendReq(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Five views register this listener in initView. Buy again just closes this screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_details_pay_btn: // 支付
                pay();
                break;
            case R.id.order_details_sure_view: // 确认收货
                received();
                break;
            case R.id.order_details_show_view: // 晒单
                // The share screen gets the same order ID. When it returns, onResume reloads the
                // order.
                Intent intent = new Intent(OrderDetailsActivity.this, ShowOrderActivity.class);
                intent.putExtra("orderId", orderId);
                startActivity(intent);
                break;
            case R.id.order_details_reminder_view: // 提醒发货
                showReminderDialog();
                break;
            case R.id.order_details_again_view: // 再来一单
                finish();
                break;
            default: break;
        }
    }

    // 提醒发货
    private CommonDialog reminderDialog;
    /**
     * Built once and reused. It shows a fixed message, and both buttons just close it without any
     * server call.
     */
    private void showReminderDialog() {
        if (reminderDialog == null) {
            reminderDialog = new CommonDialog(this, getResources().getString(
                    R.string.reminder_order_success), getResources().getString(R.string.cancel),
                    getResources().getString(R.string.ok));
            reminderDialog.setClickListener(new CommonDialog.ClickListenerInterface() {

                @Override
                public void doLeft() {
                    reminderDialog.cancel();
                }

                @Override
                public void doRight() {
                    reminderDialog.cancel();
                }
            });
        }
        reminderDialog.show();
    }

    /**
     * Confirms receipt on the server, then reloads the details. The screen then moves to the
     * received state and offers share or buy again.
     */
    private void received() {
        showLoadingDialog("");
        NetworkManager.getInstance().received(orderId, new BSResponseListener<BSResponseData>() {
            @Override
            public void onSuccess(BSResponseData data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showSuccessDialog("已确认收货成功，快快晒单让更多拍友羡慕~");
                        getOrderDetails();
                    }
                });
            }

            @Override
            public void onError(int errorCode, final String msg) {
                super.onError(errorCode, msg);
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

    @Override
    public int loadLayout() {
        // The layout must contain every ID that initView looks up.
        return R.layout.activity_order_details_layout;
    }

}
