/*
 * Shows an order-confirmation screen for one auction item passed in as JSON, lets the user pick a
 * delivery address, submits the order and then starts payment. initView parses the item and
 * registers with EventBus; action loads the default address and fills in the goods. submitOrder
 * needs both the item and an address, then opens a PayDialog whose onPay asks the server for
 * payment data and hands it to the WeChat or Alipay SDK. Each payment result posts a PayMessage,
 * opens PayStatusActivity with an order id and finishes this screen: Alipay's through mHandler,
 * WeChat's through a WeiXin event.
 */
package com.yp.yunpai.activity.order;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.address.AddressBean;
import com.yp.yunpai.activity.address.ChooseAddressActivity;
import com.yp.yunpai.activity.pay.PayDataBean;
import com.yp.yunpai.activity.pay.PayDialog;
import com.yp.yunpai.activity.pay.PayMessage;
import com.yp.yunpai.activity.pay.PayStatusActivity;
import com.yp.yunpai.activity.recharge.PayResult;
import com.yp.yunpai.base.TitleActivity;
import com.yp.yunpai.comm.AuctionBean;
import com.yp.yunpai.network.NetworkManager;
import com.yp.yunpai.utils.CKLogUtils;
import com.yp.yunpai.wxapi.bean.WeiXin;
import com.yp.yunpai.wxapi.bean.WxPayBean;

import java.util.Map;

import me.panpf.sketch.SketchImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ycnet.runchinaup.core.ycimpl.data.BSResponseData;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

public class CreateOrderActivity extends TitleActivity implements PayDialog.OnPayClickListener {

	/**
	 * Compared with String.valueOf of the int from PayDialog, so a pay type of 1 goes to initWXPay
	 * and 2 goes to initAliPay; any other value still sends the pay request but starts no SDK.
	 */
	private static String PAY_TYPE_WX = "1";//微信支付
	private static String PAY_TYPE_ZFB = "2";//支付宝支付

	/**
	 * Compared with PayResult.getResultStatus in mHandler; any other status, null included, is
	 * reported to PayStatusActivity as a failure.
	 */
	private static String PAY_RESULT_VALUE_SUCCESS = "9000";//支付成功
	/**
	 * Message.what that routes the Alipay result from the payment thread to mHandler.
	 */
	private final int WHAT_RESULT_ZFB = 1;
	private AuctionBean auctionBean;
	private TextView nameTxtView;
	private TextView phoneTxtView;
	private TextView addressTxtView;

	//地址选择区域
	private View selectedView;
	private View addressView;
	//商品
	private SketchImageView goodsIconImgView;
	private TextView goodsTitleTxtView;
	private TextView goodsPriceTxtView;
	private TextView goodsPriceCountTxtView;
	private TextView orderPriceCountTxtView;
	//提交订单按钮
	private View submitView;

	/**
	 * Stays null until the default address loads or an address event arrives; submitOrder will not
	 * proceed while it is null.
	 */
	private AddressBean addressBean;
	private String currentAmount;
	private PayDialog payDialog;//支付dialog
	/**
	 * Set from submitOrder's response; onPay returns early without it, and mHandler reads its
	 * order id.
	 */
	private OrderBean orderBean;
	private PayDataBean payDataBean;
	private String orderInfo;//支付信息
	/**
	 * Set from the pay response and read by onGetMessage, whereas the Alipay path uses orderBean's
	 * id instead.
	 */
	private String orderId;//创建好的订单

	@Override
	public int loadLayout() {
		return R.layout.activity_create_order_layout;
	}

	@Override
	public void initView() {
		super.initView();
		titleBar.setTitle(R.string.commit_order_title);
		// The item arrives as a JSON string extra; Gson gives null for a missing extra, and then
		// initGoodsInfo skips and submitOrder shows a parameter error.
		auctionBean = new Gson().fromJson(getIntent().getStringExtra("auctionBean"), AuctionBean.class);

		nameTxtView = (TextView) findViewById(R.id.create_order_name_txtView);
		phoneTxtView = (TextView) findViewById(R.id.create_order_phone_txtView);
		addressTxtView = (TextView) findViewById(R.id.create_order_address_txtView);

		selectedView = findViewById(R.id.create_order_selected_address_view);
		addressView = findViewById(R.id.create_order_address_view);

		// Both address areas start hidden; once the server answers, getDefaultAddress shows
		// exactly one of them.
		selectedView.setVisibility(View.GONE);
		addressView.setVisibility(View.GONE);

		goodsIconImgView = (SketchImageView) findViewById(R.id.create_order_goods_icon_imgView);
		goodsTitleTxtView = (TextView) findViewById(R.id.create_order_goods_name_txtView);
		goodsPriceTxtView = (TextView) findViewById(R.id.create_order_goods_price_txtView);
		goodsPriceCountTxtView = (TextView) findViewById(R.id.create_order_goods_count_txtView);
		orderPriceCountTxtView = (TextView) findViewById(R.id.create_order_count_goods_count_txtView);
		submitView = findViewById(R.id.create_order_submit_view);
		submitView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitOrder();
			}
		});
		// This area is shown only when there is no address yet, so no addressId is passed.
		selectedView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(ChooseAddressActivity.class);
			}
		});
		addressView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(CreateOrderActivity.this, ChooseAddressActivity.class);
				if (addressBean != null) {
					intent.putExtra("addressId", addressBean.getAddressId());
				}
				startActivity(intent);
			}
		});
		// Paired with the unregister in onDestroy, so address and WeChat result events reach this
		// screen only while it exists.
		EventBus.getDefault().register(this);
	}

	@Override
	public void action() {
		// The address request is asynchronous, while the goods info is filled from the intent
		// straight away.
		getDefaultAddress();
		initGoodsInfo();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	private void getDefaultAddress() {
		showLoadingDialog("");
		NetworkManager.getInstance().getDefaultAddress(new BSResponseListener<BSResponseData<AddressBean>>() {
			@Override
			public void onSuccess(final BSResponseData<AddressBean> data) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissLoadingDialog();
						if (data.getData() == null) {//没有默认地址
							selectedView.setVisibility(View.VISIBLE);
							addressView.setVisibility(View.GONE);
						} else {
							addressBean = data.getData();
							selectedView.setVisibility(View.GONE);
							addressView.setVisibility(View.VISIBLE);
							initAddressInfo();
						}
					}
				});
			}

			@Override
			public void onError(int errorCode, final String msg) {
				super.onError(errorCode, msg);
				dismissLoadingDialog();
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showFailDialog(msg);
					}
				});
			}
		});
	}

	/**
	 * Gets the chosen address as a JSON string on a background thread and switches to the UI
	 * thread before touching views; only a non-null parse updates the views.
	 */
	@Subscribe(threadMode = ThreadMode.BACKGROUND)
	public void onAddressInfoEventBus(final String argAddressBeanString) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				addressBean = new Gson().fromJson(argAddressBeanString, AddressBean.class);
				if (addressBean != null) {
					selectedView.setVisibility(View.GONE);
					addressView.setVisibility(View.VISIBLE);
					initAddressInfo();
				}
			}
		});
	}

	private void initGoodsInfo() {
		if (auctionBean == null) {
			return;
		}
		goodsIconImgView.displayImage(auctionBean.getImageUrl());
		goodsTitleTxtView.setText(auctionBean.getGoodsTitle());
		// The same present price fills the item price, the goods total and the order total.
		goodsPriceTxtView.setText("￥" + auctionBean.getPricePresent());
		goodsPriceCountTxtView.setText("￥" + auctionBean.getPricePresent());
		orderPriceCountTxtView.setText("￥" + auctionBean.getPricePresent());
	}

	/** 初始化显示地址 */
	private void initAddressInfo() {
		nameTxtView.setText(addressBean.getUserName());
		phoneTxtView.setText(addressBean.getPhone());
		// The parts are joined with no separators, so province, city, region and street run
		// together in one string.
		addressTxtView.setText(addressBean.getProvince() + addressBean.getCity() + addressBean.getRegion() + addressBean.getAddress());
	}

	/** 提交订单 */
	private void submitOrder() {
		// Both must be present because their ids form the order request.
		if (auctionBean == null || addressBean == null) {
			showMessageDialog(getResources().getString(R.string.parame_error));
			return;
		}
		showLoadingDialog("");
		NetworkManager.getInstance().submitOrder(auctionBean.getAuctionId(), addressBean.getAddressId(), new BSResponseListener<BSResponseData<OrderBean>>() {
			@Override
			public void onSuccess(final BSResponseData<OrderBean> data) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissLoadingDialog();
						if (data != null && data.getData() != null) {
							orderBean = data.getData();
							// The dialog is built once and reused on later submissions; the
							// listener is set on each submission so that onPay and onCancel come
							// back here.
							if (payDialog == null) {
								payDialog = new PayDialog(CreateOrderActivity.this);
							}
							// Appending "" turns the fee into the dialog's price text.
							payDialog.setPriceValue(orderBean.getOrderFee() + "");
							payDialog.show();
							payDialog.setOnPayClickListener(CreateOrderActivity.this);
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

	@Override
	public void onPay(final int argPayType) {
		if (payDialog != null) {
			payDialog.dismiss();
		}
		if (orderBean == null) {
			return;
		}
		showLoadingDialog("加载中");
		// The pay type is sent as text, e.g. 2 becomes "2".
		NetworkManager.getInstance().pay(orderBean.getOrderId(), "" + argPayType, new BSResponseListener<BSResponseData<PayDataBean>>() {
			@Override
			public void onSuccess(final BSResponseData<PayDataBean> data) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissLoadingDialog();
						payDataBean = data.getData();
						orderId = payDataBean.getOrderId();
						if (PAY_TYPE_WX.equals(String.valueOf(argPayType))) {
							initWXPay(payDataBean.getPayInfo());
						} else if (PAY_TYPE_ZFB.equals(String.valueOf(argPayType))) {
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

	/** 调起支付宝 */
	private void initAliPay(String payInfo) {
		try {
			// Cleared first so that a parse failure leaves an empty orderInfo rather than an
			// earlier value; that empty value is still passed to payV2.
			orderInfo = "";
			JSONObject jsonObject = JSONObject.parseObject(payInfo);
			orderInfo = (String) jsonObject.get("orderInfo");
		} catch (Exception e) {
			e.printStackTrace();
		}
		// payV2 blocks, so it runs on a new thread; its result map goes back to mHandler with
		// WHAT_RESULT_ZFB.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(CreateOrderActivity.this);
				Map<String, String> result = alipay.payV2(orderInfo, true);
				CKLogUtils.loge("result:" + result);
				Message msg = new Message();
				msg.what = WHAT_RESULT_ZFB;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/** 调起微信支付 */
	public void initWXPay(String payInfo) {
		try {
			WxPayBean weiXinBean = JSONObject.parseObject(payInfo, WxPayBean.class);
			IWXAPI api = WXAPIFactory.createWXAPI(CreateOrderActivity.this, "YOUR_WECHAT_APP_ID");
			api.registerApp("YOUR_WECHAT_APP_ID");
			PayReq request = new PayReq();
			request.appId = "YOUR_WECHAT_APP_ID";
			request.partnerId = weiXinBean.getPartnerid();
			request.prepayId = weiXinBean.getPrepayid();
			request.packageValue = weiXinBean.getPackageValue();
			request.nonceStr = weiXinBean.getNoncestr();
			request.timeStamp = weiXinBean.getTimestamp();
			request.sign = weiXinBean.getSign();
			api.sendReq(request);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCancel() {
		showMessageDialog("支付请求被取消!");
	}

	/**
	 * Built with the no-argument constructor, so it handles messages on the looper of the thread
	 * that creates the activity, where it can start activities and finish this one.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case WHAT_RESULT_ZFB:
					PayResult payResult = new PayResult((Map<String, String>) msg.obj);
					String resultStatus = payResult.getResultStatus();
					Intent intent = new Intent(CreateOrderActivity.this, PayStatusActivity.class);
					// For example, a status of 9000 gives payStatus true, and any other status
					// gives false.
					if (TextUtils.equals(resultStatus, PAY_RESULT_VALUE_SUCCESS)) {
						intent.putExtra("payStatus", true);
					} else {
						intent.putExtra("payStatus", false);
					}
					intent.putExtra("orderId", orderBean.getOrderId());
					// Posts PayMessage(1, "1") whatever the Alipay outcome, while the WeChat path
					// posts its actual status.
					EventBus.getDefault().post(new PayMessage(1, "1"));
					startActivity(intent);
					finish();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Runs on the main thread and handles only events whose type is 3; errCode 0 maps to payStatus
	 * "1" and true, and any other code maps to "0" and false.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGetMessage(WeiXin weiXin) {
		if (weiXin.getType() == 3) {
			Intent intent = new Intent(this, PayStatusActivity.class);
			String payStatus;
			if (weiXin.getErrCode() == 0) {
				payStatus = "1";
			} else {
				payStatus = "0";
			}
			if ("1".equals(payStatus)) {
				//支付成功
				intent.putExtra("payStatus", true);
			} else {
				intent.putExtra("payStatus", false);
			}
			// Uses the orderId taken from the pay response.
			intent.putExtra("orderId", orderId);
			EventBus.getDefault().post(new PayMessage(1, payStatus));
			startActivity(intent);
			finish();
		}
	}

}
