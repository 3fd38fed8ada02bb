/*
 * Shows one auction's goods detail screen and keeps it in step with the server. getGoodsDetail
 * loads the goods once and initGoodsInfo copies it into the shared fields, renders it and starts
 * two self-rescheduling Handler chains: a poll that calls actualDetail every refreshTime ms and a
 * one-second tick for the visible countdowns. Both initGoodsInfo and actualDetail write the same
 * status fields, and refreshStatus turns them into views for status 0 (not started), 1 (in
 * progress), 2 (awaiting payment) or 3 (ended). Joining is a chain of calls: getBalance,
 * isSetPayPassword, getAvoidCloseToPayStatus, then join, either directly or through the password
 * popup. The isJoining and isEmmanuelleing flags block repeat taps while that chain runs, and each
 * branch that ends it clears them. Bidding goes through markup, with isUp blocking taps and a
 * five-second button cooldown afterwards.
 */
package com.yp.yunpai.activity.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.mine.BalanceBean;
import com.yp.yunpai.activity.order.CreateOrderActivity;
import com.yp.yunpai.activity.pay.PayMessage;
import com.yp.yunpai.activity.recharge.PayPasswordActivity;
import com.yp.yunpai.activity.recharge.RechargeActivity;
import com.yp.yunpai.base.BaseActivity;
import com.yp.yunpai.base.BaseFragment;
import com.yp.yunpai.comm.AuctionBean;
import com.yp.yunpai.network.NetworkManager;
import com.yp.yunpai.utils.BSUtils;
import com.yp.yunpai.utils.CKLogUtils;
import com.yp.yunpai.utils.PreferencesUtils;
import com.yp.yunpai.utils.TimeUtils;
import com.yp.yunpai.views.CommonDialog;
import com.yp.yunpai.views.MarqueeText;
import com.yp.yunpai.views.YPViewPager;
import com.yp.yunpai.views.password.SelectPopupWindow;

import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.process.CircleImageProcessor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import ycnet.runchinaup.core.ycimpl.data.BSResponseData;
import ycnet.runchinaup.core.ycimpl.data.BSResponseListData;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

import ycpermission.runchinaup.log.LogUtil;

/**
 * Implements the password popup's listener, so the popup's confirm comes back to
 * onPopWindowClickListener, which sends the join request.
 */
public class DetailsActivity extends BaseActivity implements SelectPopupWindow.OnPopWindowClickListener {
    private static final String TAG = "DetailsActivity";
    /**
     * Set to this in initView. It formats strings and resolves colours, including inside the
     * adapter and the dialogs.
     */
    private Context mContext;
    /**
     * 滚动置顶layout
     */
    @BindView(R.id.sv_layout)
    NestedScrollView svlayout;
    /**
     * Its getTop() is the target that changeTab smooth-scrolls to, which brings the tab bar to the
     * top of the scroll view.
     */
    @BindView(R.id.ll_tab_layout)
    LinearLayout llTablayout;
    /**
     * Header bar whose alpha follows the scroll offset. action() starts it fully transparent.
     */
    @BindView(R.id.rl_top_layout)
    RelativeLayout rlTopLayout;

    @BindView(R.id.rl_auction_rule)
    RelativeLayout rlAuctionRule;
    @BindView(R.id.tv_auction_rule)
    TextView tvAuctionRule;
    @BindView(R.id.indicate_auction_rule)
    View indicateAuctionRule;

    @BindView(R.id.rl_auction_share)
    RelativeLayout rlAuctionShare;
    @BindView(R.id.tv_auction_share)
    TextView tvAuctionShare;
    @BindView(R.id.indicate_auction_share)
    View indicateAuctionShare;

    @BindView(R.id.rl_complete_list)
    RelativeLayout rlCompleteList;
    @BindView(R.id.tv_complete_list)
    TextView tvCompleteList;
    @BindView(R.id.indicate_commplete_list)
    View indicateCommpleteList;
    /**
     * 顶部信息区域
     */
    @BindView(R.id.vp_image)
    ViewPager vpImage;
    /**
     * Holds the carousel dots. initImageViewPage empties it before each new PageIndicator adds
     * dots, so a reload never stacks two sets.
     */
    @BindView(R.id.ll_dot)
    LinearLayout llDot;
    @BindView(R.id.tv_ticket_single)
    TextView tvTicketSingle;
    /**
     * Filled with "ticketTotal/ticketLimit" only by the not-started branch of setRightAuctionHint.
     */
    @BindView(R.id.tv_ticket_progress)
    TextView tvTicketProgress;
    @BindView(R.id.tv_price_start)
    TextView tvPriceStart;
    @BindView(R.id.tv_price_markup)
    TextView tvPriceMarkup;
    @BindView(R.id.tv_timeout_time)
    TextView tvTimeoutTime;
    @BindView(R.id.tv_title)
    TextView tvTitle;  //商品标题
    @BindView(R.id.tv_market_price)
    TextView tvMarketPrice;
    @BindView(R.id.tv_market_price_hint)
    TextView tvMarketPriceHint;
    /**
     * Its max is ticketLimit and its progress is ticketTotal. It is visible only in status 0 while
     * the ticket total is under the limit.
     */
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    /**
     * 二次布局
     */
    @BindView(R.id.tv_market_price_top)
    TextView tvMarketPriceTop;
    @BindView(R.id.tv_title_top)
    TextView tvTitleTop;

    /**
     * 倒计时部分
     */
    @BindView(R.id.rl_count_down)
    RelativeLayout rlCountDown;
    /**
     * Shows currentCount, re-seeded by setCountDownHint and ticked down by the handler while
     * rlRightBegin is visible.
     */
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    /**
     * Shows newCurrentCount, the time left to the markup deadline. The handler ticks it while
     * rlCountDown is visible.
     */
    @BindView(R.id.tv_count_down_hint)
    TextView tvCountDownHint;
    @BindView(R.id.tv_time_distance_hint)
    TextView tvTimeDistanceHint;
    /**
     * 竞拍信息区域
     */
    @BindView(R.id.ll_auctioning_bid)
    LinearLayout llAuctionIngBid;
    @BindView(R.id.rv_bidList)
    RecyclerView rvBidList;
    @BindView(R.id.tv_bid_more)
    TextView tvBidMore;
    /**
     * Last bidder panel. setCurrentAuctionInfo shows it only when lastBidInfo exists.
     */
    @BindView(R.id.ll_auctioning_info_hint)
    RelativeLayout llAuctioningInfoHint;
    @BindView(R.id.rl_auctioning_top_info_hint)
    RelativeLayout rlAuctionIngTopHint;
    @BindView(R.id.iv_head)
    SketchImageView ivHead;
    @BindView(R.id.tv_head_user_name)
    TextView tvHeadUserName;
    @BindView(R.id.tv_head_price)
    TextView tvHeadPrice;
    @BindView(R.id.tv_head_price_hint)
    TextView tvHeadPriceHint;
    @BindView(R.id.tv_current_price)
    TextView tvCurrentPrice;
    /**
     * 未开始布局
     */
    @BindView(R.id.ll_right_not_begin)
    LinearLayout llRightNotBegin;
    /**
     * 详情Fragment
     */
    @BindView(R.id.vp_details)
    YPViewPager vpDetails;
    /**
     * All three tab fragments are created anew on every initDetailsVP call. They stay null until
     * the goods detail first loads, hence the null checks in the scroll and page listeners.
     */
    private CompleteListFragment completeListFragment;
    private ShareListFragment shareListFragment;
    private RuleFragment ruleFragment;
    /**
     * 底部布局
     */
    @BindView(R.id.ll_bottom_auctioning)
    LinearLayout llBottomAuctioning;
    @BindView(R.id.tv_raising)
    TextView tvRaising;
    @BindView(R.id.tv_times)
    TextView tvTimes;
    @BindView(R.id.tv_rmb)
    TextView tvRmb;
    @BindView(R.id.tv_bottom_normal)
    TextView tvBottomNormal; //立即参与、去支付、进入下一轮、竞拍结束
    /**
     * 近期成交价 / 当前价格
     */
    @BindView(R.id.tv_lastPayPrice_hint)
    TextView tvLastPayPriceHint;
    @BindView(R.id.tv_price_present)
    TextView tvPricePresent;

    //中拍提示
    @BindView(R.id.tv_winner_hit)
    MarqueeText tvWinnerHit;

    @BindView(R.id.rl_right_begin)
    RelativeLayout rlRightBegin;
    @BindView(R.id.tv_right_auction_hint)
    TextView tvRightAuctionHint;
    @BindView(R.id.rl_auction_success)
    RelativeLayout rlAuctionSuccess;
    @BindView(R.id.rl_auction_failure)
    RelativeLayout rlAuctionFailure;

    @BindView(R.id.rl_auction_over)
    RelativeLayout rlAuctionOver;

    @BindView(R.id.tv_bottom_to_next)
    Button tvBottomToNext;


    /**
     * Starts as the intent extra and is then overwritten by the server's auctionId in
     * initGoodsInfo. The next-round request passes "" and relies on that overwrite to learn the
     * new id.
     */
    private String auctionId = "";
    private String goodsId = "";
    /**
     * True when the server reports a total bid count above zero. Both the goods load and every
     * real-time poll recompute it.
     */
    private boolean hasJoin = false;
    private AuctionGoodsDetail auctionGoodsDetail;
    private String goodsTitle = "";
    private BidInfoBean lastBidInfo;
    private BidInfoBean auctionInfo;
    private BidInfoBean userBidInfo;
    private String userId;
    private String priceStart;
    private String priceMarkup;
    private String timeoutStop;
    private String timeoutPay;
    /**
     * Ticket count at which a not-started auction can get a start time. It is set only from the
     * goods detail, not from polling.
     */
    private int ticketLimit;
    /**
     * Tickets charged per join. getBalance compares coupon and ticket balances against it to
     * choose the pay type.
     */
    private int ticketSingle;

    private String nowTime; //当前时间
    private String timeoutStartTime; //开始时间
    private String timeoutMarkupTime; //竞拍结束时间
    private String timeoutPayTime; //支付时间
    private String timeoutStopTime;  //结束时间
    private String pricePresent;
    private String timeoutMarkup;  //举牌超时时间
    /**
     * Poll period in ms. initGoodsInfo replaces it with half the markup timeout when that comes to
     * at least 1 ms.
     */
    private int refreshTime = 8000;  //ms

    private BidListAdapter bidListAdapter;
    private int ticketTotal;  //已支持票数
    private int remainBidNum;  //剩余举牌次数
    /**
     * Copied from both the goods detail and the real-time data. Nothing shown here reads it.
     */
    private String isAuction;


    /**
     * Set by the latest getBalance. The coupon-limit retry dialog reads its ticket count.
     */
    private BalanceBean balanceBean;
    private CommonDialog couponDialog;
    private String couponPsw;
    private CommonDialog payPswDialog;
    private CommonDialog exitDialog;
    private CommonDialog lackBalanceDialog;
    private CommonDialog continueAuctionDialog;
    private CommonDialog auctionExitDialog;
    private SelectPopupWindow menuWindow; //支付框


    /**
     * One of STATUS_0 to STATUS_3 as sent by the server. refreshStatus switches on it, and several
     * handlers compare it with equals.
     */
    private String mStatus;
    /**
     * Kept so the to-pay dialog can use the first image as its picture.
     */
    private List<String> imageList; //轮播图初始化用
    /**
     * Makes the to-pay dialog appear once per winning round. Bottom button types 2 and 3 reset it,
     * so the next round can show it again.
     */
    private boolean hasShowToPayDialog; //是否已经显示了去支付弹窗

    /**
     * 0未开始，是否支持达到上限
     * 1进行中，是否参与
     * 2待支付，用户是否是获胜方
     * 3结束（竞拍成功\失败）
     */
    private static final String STATUS_0 = "0";
    private static final String STATUS_1 = "1";
    private static final String STATUS_2 = "2";
    private static final String STATUS_3 = "3";
    /**
     * Set when the join button starts the balance check. Every refusal or error branch of the join
     * chain clears it, and so does a type-2 real-time refresh.
     */
    private boolean isJoining;
    private String lastPayPrice;
    private String payStatus;
    /**
     * Countdown value for rlRightBegin (to start, stop or payment time). Each tick lowers it by
     * one, so it counts in one-second steps.
     */
    private long currentCount;
    /**
     * Countdown value for rlCountDown (to the markup deadline), ticked the same way as
     * currentCount.
     */
    private long newCurrentCount;
    /**
     * True while the continue-auction flow (pay tickets for more bids) is open. It stops a second
     * tap on the bid button from opening it again.
     */
    private boolean isEmmanuelleing;

    @Override
    public int loadLayout() {
        return R.layout.activity_details;
    }

    @Override
    public void initView() {
        // ButterKnife must bind before any @BindView field is touched, so this comes before the
        // paint changes below.
        mContext = this;
        ButterKnife.bind(this);
        // Paint.setFlags replaces the whole flag set with strike-through alone rather than adding
        // it to the existing flags.
        tvMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //删除线标志位
        tvMarketPriceTop.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }


    @Override
    public void action() {
        CKLogUtils.loge("DetailsActivity" + "action");
        // Must run first: the detail request below takes auctionId and goodsId from the fields it
        // fills.
        initIntentData();
        // Avatar options are set before any displayImage call, so the circle crop and the
        // placeholder apply to the first load.
        ivHead.getOptions().setProcessor(CircleImageProcessor.getInstance())
                .setErrorImage(R.mipmap.icon_user_default)
                .setLoadingImage(R.mipmap.icon_user_default);
        // true marks the first entry: a failed load here closes the screen after 1.5 s.
        getGoodsDetail(auctionId, goodsId, true);
        rlTopLayout.setAlpha(0);
        svlayout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                CKLogUtils.loge("scrollY:" + scrollY + " oldScrollY:" + oldScrollY);
                // Fades the header in over twice its height. With a 100 px header, scrollY 100
                // gives alpha 0.5 and scrollY 200 gives 1.0.
                float alpha = (Float.valueOf(Math.abs(scrollY)) / Float.valueOf(rlTopLayout.getHeight() * 2));
                rlTopLayout.setAlpha(alpha);

                View contentView = v.getChildAt(0);
                if (contentView == null) return;
                // Distance from the visible bottom to the content bottom. With content bottom
                // 3000, view height 1800 and scrollY 1200, diff is 0, meaning the page is scrolled
                // to the end.
                int diff = contentView.getBottom() - (v.getHeight() + v.getScrollY());
                CKLogUtils.log("diff:" + diff);
                // Only tabs 0 and 1 hold lists. A list may scroll only while the outer page sits
                // at its bottom. Anywhere else its scrolling is turned off and it is sent back to
                // its top; tab 2 is left alone.
                switch (vpDetails.getCurrentItem()) {
                    case 0:
                        if (diff == 0) {
                            //滚动到底部
                            if (completeListFragment != null) {
                                completeListFragment.setRVScrollingEnabled(true);
                            }
                        } else {
                            if (completeListFragment != null) {
                                completeListFragment.setRVScrollingEnabled(false);
                                completeListFragment.setRVBackTop();
                            }
                        }
                        break;
                    case 1:
                        if (diff == 0) {
                            //滚动到底部
                            if (shareListFragment != null) {
                                shareListFragment.setRVScrollingEnabled(true);
                            }
                        } else {
                            if (shareListFragment != null) {
                                shareListFragment.setRVScrollingEnabled(false);
                                shareListFragment.setRVBackTop();
                            }
                        }
                        break;
                    case 2:
                        break;
                }

            }
        });
        // Subscribes for PayMessage events. onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() returns the stored intent, so it is replaced first; otherwise initIntentData
        // would read the old extras.
        setIntent(intent);
        CKLogUtils.loge("DetailsActivity" + "onNewIntent");
        initIntentData();
        ivHead.getOptions().setProcessor(CircleImageProcessor.getInstance())
                .setErrorImage(R.mipmap.icon_user_default)
                .setLoadingImage(R.mipmap.icon_user_default);
        getGoodsDetail(auctionId, goodsId, true);
        // This replaces the listener from action() and, like it, fades the header in.
        svlayout.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                rlTopLayout.setAlpha(Float.valueOf(Math.abs(scrollY)) / Float.valueOf(rlTopLayout.getHeight() * 2));
                View contentView = v.getChildAt(0);
                if (contentView == null) return;
                int diff = contentView.getBottom() - (v.getHeight() + v.getScrollY());
                CKLogUtils.loge("diff:" + diff);
                switch (vpDetails.getCurrentItem()) {
                    case 0:
                        if (diff == 0) {
                            //滚动到底部
                            if (completeListFragment != null) {
                                completeListFragment.setRVScrollingEnabled(true);
                            }
                        } else {
                            if (completeListFragment != null) {
                                completeListFragment.setRVScrollingEnabled(false);
                                completeListFragment.setRVBackTop();
                            }
                        }
                        break;
                    case 1:
                        if (diff == 0) {
                            //滚动到底部
                            if (shareListFragment != null) {
                                shareListFragment.setRVScrollingEnabled(true);
                            }
                        } else {
                            if (shareListFragment != null) {
                                shareListFragment.setRVScrollingEnabled(false);
                                shareListFragment.setRVBackTop();
                            }
                        }
                        break;
                    case 2:
                        break;
                }
            }
        });
        // Returns the page to the top so the newly loaded auction starts at its header.
        svlayout.scrollTo(0,0);
    }

    /**
     * 初始化详情页签
     *
     * @param isFirst
     */
    private void initDetails(boolean isFirst) {
        initDetailsVP();
    }

    /**
     * 上一个界面获取的数据
     */
    private void initIntentData() {
        // getStringExtra yields null for an absent key, and that null is then sent with the detail
        // request.
        auctionId = getIntent().getStringExtra("auctionId");
        goodsId = getIntent().getStringExtra("goodsId");
        // Current user id, "" when none is stored. The winner checks compare it with
        // auctionInfo.getUserId().
        userId = PreferencesUtils.getInstance().getString("userId", "");
    }

    /**
     * 商品详情
     */
    private void getGoodsDetail(String auctionId, final String goodsId, final boolean isFirstEnt) {
        showLoadingDialog(getResources().getString(R.string.load_ing));
        NetworkManager.getInstance().getGoodsDetail(auctionId, goodsId, new BSResponseListener<BSResponseData<AuctionGoodsDetail>>() {
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The screen was left while loading: onDestroy has dropped the handler.
                        if (isDestroyed()) return;
                        dismissLoadingDialog();
                        showFailDialog(msg);
                        delayExit(1500);
                    }
                });

            }

            @Override
            public void onSuccess(final BSResponseData<AuctionGoodsDetail> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) return;
                        dismissLoadingDialog();
                        auctionGoodsDetail = data.getData();
                        // An empty payload on first entry closes the screen after 1.5 s. On the
                        // next-round path it only shows the message and keeps the current round on
                        // screen.
                        if (auctionGoodsDetail == null) {
                            if (isFirstEnt) {
                                showFailDialog("竞品准备中，请稍后再试");
                                delayExit(1500);
                            } else {
                                showFailDialog("竞品准备中，请稍后再试");
                            }
                            return;
                        }
                        // A next round reuses the visible page, so it scrolls back up first. First
                        // entry is already at the top.
                        if (!isFirstEnt) {
                            //顶部滚回第一页
                            svlayout.scrollTo(0,0);
                        }
                        // Copies the detail into the fields, renders it and restarts the polling
                        // and countdown timers.
                        initGoodsInfo(auctionGoodsDetail);
                    }
                });
            }
        });
    }

    /**
     * 参与
     */
    private void join(final String psw, final String payType) {
        NetworkManager.getInstance().join(auctionId, psw, payType, new BSResponseListener<BSResponseData>() {
            @Override
            public void onSuccess(final BSResponseData data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        showSuccessDialog(data.getMsg());
                        // Type 2 reloads the real-time state and then clears isJoining and
                        // isEmmanuelleing once the answer arrives.
                        actualDetail(2);
                    }
                });
            }

            @Override
            public void onError(final int code, final String msg) {
                super.onError(code, msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // This code means the coupon limit for this auction is reached. The dialog
                        // offers to retry with entry tickets, reusing the same password.
                        if (code == 10002002) {
                            //该场竞拍优惠券已经到达上限，是否使用账户内的入场券？
                            showCouponErrorDialog(psw);
                        } else {
                            showFailDialog(msg);
                        }
                        // A failed join ends the join flow, so the join button and 续拍 accept taps again.
                        isJoining = false;
                        isEmmanuelleing = false;
                    }
                });
            }
        });
    }

    /**
     * 举牌
     *
     * @param price
     */
    private void markup(String price) {
        isUp = true;
        showLoadingDialog("举牌中...");
        NetworkManager.getInstance().markup(auctionId, price, new BSResponseListener<BSResponseData>() {
            @Override
            public void onSuccess(BSResponseData data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The screen was left while bidding: onDestroy has dropped the handler.
                        if (isDestroyed()) return;
                        CKLogUtils.loge("举牌成功");
                        dismissLoadingDialog();
                        showToast("举牌成功");
                        // The cooldown is measured from lastRaisingTime, and setBottomRaisingAble
                        // leaves the button alone while isRaisingCountDownTime is true.
                        isRaisingCountDownTime = true;
                        lastRaisingTime = System.currentTimeMillis();
                        actualDetail(1);
                        //设置举牌按钮倒计时5秒钟
                        handler.removeMessages(TAG_TIME_RAISING);
                        handler.sendEmptyMessage(TAG_TIME_RAISING);
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        CKLogUtils.loge("举牌失败");
                        showFailDialog(msg);
                        // Reloads after a failed bid too, so the price and remaining bid count
                        // match the server and isUp is released.
                        actualDetail(1);
                    }
                });
            }
        });
    }

    /**
     * 查询账户余额，决定支付方式
     */
    private void getBalance() {
        NetworkManager.getInstance().getBalance(new BSResponseListener<BSResponseData<BalanceBean>>() {
            @Override
            public void onSuccess(BSResponseData<BalanceBean> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stored for the coupon-limit retry dialog, which checks getTicketNum()
                        // against ticketSingle.
                        balanceBean = data.getData();
                        int totalTicket = balanceBean.getCouponNum() + balanceBean.getTicketNum();
                        // Example with ticketSingle 3: 1 coupon and 2 tickets make 3 with a coupon
                        // present, so type "2". 0 coupons and 3 tickets give type "1". 0 coupons
                        // and 2 tickets end in the top-up dialog.
                        if (balanceBean.getCouponNum() >= ticketSingle || (balanceBean.getCouponNum() > 0 && totalTicket >= ticketSingle)) {
                            /**
                             * 优惠券足够，或优惠券与入场券之和足够
                             */
                            isSetPayPassword("2");
                        } else if (balanceBean.getTicketNum() >= ticketSingle) {
                            /**
                             * 仅入场券足够
                             */
                            isSetPayPassword("1");
                        } else {
                            isJoining = false;
                            isEmmanuelleing = false;
                            showLackBalanceDialog();
                        }


                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFailDialog(msg);
                        isJoining = false;
                        isEmmanuelleing = false;
                    }
                });
            }
        });
    }

    /**
     * 判断是否 设置支付密码
     */
    private void isSetPayPassword(final String payType) {
        NetworkManager.getInstance().isSetPayPassword(new BSResponseListener<BSResponseData>() {
            @Override
            public void onSuccess(BSResponseData data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Object s = data.getData();
                        if (s instanceof Boolean) {
                            if ((Boolean) s) {
                                // Keeps payType so the final join or the popup charges the same
                                // way.
                                getAvoidCloseToPayStatus(payType);//查询免密支付状态
                                CKLogUtils.log("用户已设置支付密码");
                            } else {
                                CKLogUtils.log("用户未设置支付密码，进入密码设置页");
                                showSetPayPswDialog();
                                isJoining = false;
                                isEmmanuelleing = false;
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFailDialog(msg);
                        isJoining = false;
                        isEmmanuelleing = false;
                    }
                });
            }
        });

    }

    /**
     * 查询免密支付状态
     *
     * @param payType
     */
    private void getAvoidCloseToPayStatus(final String payType) {
        showLoadingDialog("加载中...");
        NetworkManager.getInstance().needPayPassword(new BSResponseListener<BSResponseData>() {
            @Override
            public void onSuccess(BSResponseData data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        // Cast straight to String, so the server must send a string here. A null
                        // payload is not "0" and takes the popup branch.
                        String needPsw = (String) data.getData();
                        dismissLoadingDialog();
                        //0-无需支付密码
                        if ("0".equals(needPsw)) {
                            join("", payType);
                        } else {//需要支付密码
                            inputPsw(payType);
                            // The flow flags are cleared here. The popup's confirm calls join
                            // directly and does not go through the tap guards.
                            isJoining = false;
                            isEmmanuelleing = false;
                        }
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog();
                        inputPsw(payType);
                        isJoining = false;
                        isEmmanuelleing = false;
                    }
                });
            }
        });
    }

    private boolean isUp = false;
    private boolean isRaisingCountDownTime = false;
    private long lastRaisingTime;

    /**
     * 实时详情,调用方式:1举牌拉取,2参与拉取,3倒计时结束拉取,4定时拉取,5支付成功后拉取
     */
    private void actualDetail(final int type) {
        NetworkManager.getInstance().actualDetail(auctionId, new BSResponseListener<BSResponseData<ActualRealTimeBean>>() {
            @Override
            public void onSuccess(BSResponseData<ActualRealTimeBean> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ActualRealTimeBean detail = data.getData();

                        // Overwrites the same live fields that initGoodsInfo sets. Goods-level
                        // values such as ticketLimit, ticketSingle and refreshTime are kept from
                        // the goods load.
                        lastBidInfo = detail.getLastBidInfo();
                        auctionInfo = detail.getAuctionInfo();
                        userBidInfo = detail.getUserBidInfo();
                        mStatus = detail.getStatus();
                        pricePresent = detail.getPricePresent();

                        remainBidNum = detail.getRemainBidNum();

                        nowTime = detail.getNowTime();

                        timeoutStartTime = detail.getTimeoutStartTime();
                        timeoutMarkupTime = detail.getTimeoutMarkupTime();
                        timeoutPayTime = detail.getTimeoutPayTime();
                        timeoutStopTime = detail.getTimeoutStopTime();
                        pricePresent = detail.getPricePresent();
                        isAuction = detail.getIsAuction();
                        ticketTotal = detail.getTicketTotal();
                        payStatus = detail.getPayStatus();

                        lastPayPrice = detail.getLastPayPrice();
                        if (detail.getTotalBidNum() > 0) {
                            hasJoin = true;
                        } else {
                            hasJoin = false;
                        }
                        //初始化界面的各种状态
                        refreshStatus(true);
                        //编辑竞拍列表
                        if (hasJoin && mStatus.equals(STATUS_1)) {
                            bidList();
                        }

                        switch (type) {
                            case 1:
                                isUp = false;
                                break;
                            case 2:
                                isEmmanuelleing = false;
                                isJoining = false;
                                break;
                        }
                    }
                });


            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On error no field or view changes. Only the guard flags for the calling
                        // flow are released, so the user can tap again.
                        switch (type) {
                            case 1:
                                isUp = false;
                                break;
                            case 2:
                                isEmmanuelleing = false;
                                isJoining = false;
                                break;
                        }
                    }
                });

            }
        });
    }

    /**
     * 竞拍列表
     */
    private void bidList() {
        NetworkManager.getInstance().bidList(auctionId, 1, 5, new BSResponseListener<BSResponseListData<BidListBean>>() {
            @Override
            public void onSuccess(final BSResponseListData<BidListBean> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        final List<BidListBean> bidListBeans = data.getData();
                        if (bidListBeans == null || bidListBeans.size() <= 0)
                            return;
                        initBidListRV(bidListBeans);
                    }
                });

            }

            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CKLogUtils.loge("onError():" + msg);
                    }
                });

            }
        });
    }

    /**
     * 优惠券到达上限，是否使用账户内的入场券？提示弹窗
     *
     * @param psw
     */
    private void showCouponErrorDialog(final String psw) {
        // Built once and then reused on every later call; its retry takes the password of this call.
        couponPsw = psw;
        // The retry checks the balance fetched by getBalance at the start of this join flow and
        // joins with entry tickets only (type "1"). Without enough tickets it offers a top-up
        // instead.
        if (couponDialog == null) {
            couponDialog = new CommonDialog(DetailsActivity.this, "该场竞拍优惠券已经到达上限，是否使用账户内的入场券？", getResources().getString(R.string.cancel)
                    , getResources().getString(R.string.ok));
            couponDialog.setClickListener(new CommonDialog.ClickListenerInterface() {
                @Override
                public void doLeft() {
                    couponDialog.cancel();
                }

                @Override
                public void doRight() {
                    couponDialog.cancel();
                    if (balanceBean.getTicketNum() >= ticketSingle) {
                        showLoadingDialog("支付中...");
                        join(couponPsw, "1");
                    } else {
                        showLackBalanceDialog();
                    }
                }
            });
        }
        couponDialog.show();
    }

    /**
     * 未设置支付密码，提示弹窗
     */
    private void showSetPayPswDialog() {
        if (payPswDialog == null) {
            payPswDialog = new CommonDialog(DetailsActivity.this, "您未设置支付密码，请设置后参与竞拍", getResources().getString(R.string.cancel)
                    , getResources().getString(R.string.ok));
            payPswDialog.setClickListener(new CommonDialog.ClickListenerInterface() {
                @Override
                public void doLeft() {
                    payPswDialog.cancel();
                }

                @Override
                public void doRight() {
                    payPswDialog.cancel();
                    startActivity(PayPasswordActivity.class);
                }
            });
        }
        payPswDialog.show();
    }

    /**
     * 设置bidListAdapter列表
     *
     * @param bidListBeans
     */
    public void initBidListRV(final List<BidListBean> bidListBeans) {
        llAuctionIngBid.setVisibility(View.VISIBLE);

        bidListBeans.get(0).setItemType(BidListBean.HEAD);
        final int size = bidListBeans.size();
        if (size > 3) {
            tvBidMore.setVisibility(View.VISIBLE);
            // The listener holds this call's list. Each refresh installs a new listener, so an
            // expand uses the latest bids.
            tvBidMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int size1 = bidListBeans.size();
                    CKLogUtils.loge("size:" + size);
                    CKLogUtils.loge("size:" + size1);
                    if (size1 > 5) {
                        //展示前5个
                        bidListAdapter.setNewData(bidListBeans.subList(0, 5));
                        CKLogUtils.loge("size1:" + bidListAdapter.getData());
                    } else {
                        bidListAdapter.setNewData(bidListBeans);
                        CKLogUtils.loge("size2:" + bidListAdapter.getData());
                    }
                    tvBidMore.setVisibility(View.GONE);
                }
            });
        } else {
            tvBidMore.setVisibility(View.GONE);
        }

        // The adapter and layout manager are set up once; later refreshes only swap the data with
        // setNewData.
        if (bidListAdapter == null) {
            rvBidList.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            if (size > 3) {
                List<BidListBean> list = bidListBeans.subList(0, 3);
                bidListAdapter = new BidListAdapter(list);
            } else {
                bidListAdapter = new BidListAdapter(bidListBeans);
            }
            rvBidList.setAdapter(bidListAdapter);
        } else {
            if (size > 3) {
                bidListAdapter.setNewData(bidListBeans.subList(0, 3));
            } else {
                bidListAdapter.setNewData(bidListBeans);
            }
        }

    }

    /**
     * Two row layouts chosen by item type: HEAD for the leading bid, NOR for the rest.
     */
    public class BidListAdapter extends BaseMultiItemQuickAdapter<BidListBean, BaseViewHolder> {

        public BidListAdapter(@Nullable List<BidListBean> data) {
            super(data);
            addItemType(BidListBean.HEAD, R.layout.item_bid_list_head);
            addItemType(BidListBean.NOR, R.layout.item_bid_list_nor);
        }

        @Override
        protected void convert(BaseViewHolder helper, BidListBean item) {
            // The head row prints the price through a formatted string resource, while normal rows
            // prefix it with "¥". Both load the avatar cropped to a circle with the default icon
            // as placeholder.
            switch (helper.getItemViewType()) {
                case BidListBean.HEAD:
                    SketchImageView iv_user = (SketchImageView) helper.getView(R.id.iv_post);
                    iv_user.getOptions().setProcessor(CircleImageProcessor.getInstance());
                    iv_user.getOptions().setLoadingImage(R.mipmap.icon_user_default)
                            .setErrorImage(R.mipmap.icon_user_default);
                    iv_user.displayImage(item.getHeadUrl());
                    helper.setText(R.id.tv_bid_name, item.getUserName());
                    helper.setText(R.id.tv_info, mContext.getString(R.string.bid_list_head_rmb_, item.getBidPrice()));
                    break;
                case BidListBean.NOR:
                    SketchImageView iv_user_normal = (SketchImageView) helper.getView(R.id.iv_post);
                    iv_user_normal.getOptions().setProcessor(CircleImageProcessor.getInstance());
                    iv_user_normal.getOptions().setLoadingImage(R.mipmap.icon_user_default)
                            .setErrorImage(R.mipmap.icon_user_default);
                    iv_user_normal.displayImage(item.getHeadUrl());
                    helper.setText(R.id.tv_price, "¥" + item.getBidPrice());
                    helper.setText(R.id.tv_bid_name, item.getUserName());
                    break;
            }
        }
    }

    /**
     * 刷新状态
     */
    private void refreshStatus(boolean first) {
        setCurrentAuctionInfo(false); //隐藏
        setCurrentAuctionIngInfo(false);//隐藏

        switch (mStatus) {
            case STATUS_0:
                // Example with ticketLimit 100: at 100 tickets and no start time the not-begun
                // layout stays. Once the server sends a start time, the running layout appears,
                // and a joined user also sees the countdown to start.
                if (ticketTotal >= ticketLimit) {
                    if (BSUtils.isStrEmpty(timeoutStartTime)) {
                        setRightAuctionHint(0);
                        setCountDownHint(false, 0);
                    } else {
                        setRightAuctionHint(1);
                        if (hasJoin) {
                            setCountDownHint(true, 0);
                        }
                    }
                    progressBar.setVisibility(View.GONE);
                } else {
                    setRightAuctionHint(0);
                    setCountDownHint(false, 0);
                    progressBar.setVisibility(View.VISIBLE);
                }
                llAuctionIngBid.setVisibility(View.GONE);
                rlCountDown.setVisibility(View.GONE);
                // ticketTotal may exceed the max; ProgressBar clamps progress to its max.
                progressBar.setProgress(ticketTotal);
                tvLastPayPriceHint.setText("近期成交价");
                tvPricePresent.setText(lastPayPrice);
                break;
            case STATUS_1:
                setRightAuctionHint(1);
                if (hasJoin) {
                    rlCountDown.setVisibility(View.VISIBLE);
                    // newCurrentCount counts to the markup deadline in rlCountDown.
                    // setCountDownHint(true, 1) separately counts to the stop time in the
                    // right-hand panel.
                    newCurrentCount = TimeUtils.getTimeDiff(nowTime, timeoutMarkupTime);
                    tvCountDownHint.setText(TimeUtils.getInterval(newCurrentCount));
                    setCountDownHint(true, 1);
                    setCurrentAuctionIngInfo(true);
                } else {
                    rlCountDown.setVisibility(View.GONE);
                    setCountDownHint(false, 0);
                }
                progressBar.setVisibility(View.GONE);
                tvLastPayPriceHint.setText("当前价格");
                tvPricePresent.setText(pricePresent);
                break;
            case STATUS_2:
                setRightAuctionHint(2);
                rlCountDown.setVisibility(View.GONE);

                // Only the winning user gets the payment countdown. This branch expects
                // auctionInfo to be present.
                if (this.userId.equals(auctionInfo.getUserId())) {
                    //是当前用户
                    setCountDownHint(true, 2);
                } else {
                    setCountDownHint(false, 0);
                }
                llAuctionIngBid.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                tvLastPayPriceHint.setText("当前价格");
                tvPricePresent.setText(pricePresent);
                break;
            case STATUS_3:
                setRightAuctionHint(3);
                rlCountDown.setVisibility(View.GONE);
                CKLogUtils.loge("DetailsActivity" + "当前竞拍结束，刷新往期竞拍列表，结束定时刷新");
                // An ended auction stops polling and the countdown ticks. The bid cooldown message
                // is left to run out. The null check is there because onDestroy sets the handler
                // to null.
                if (handler != null) {
                    handler.removeMessages(TAG_TIME_TO_REFRESH);
                    handler.removeMessages(TAG_TIME_COUNT_DOWN);
                }
                llAuctionIngBid.setVisibility(View.GONE);
                progressBar.setVisibility(View.GONE);
                tvLastPayPriceHint.setText("当前价格");
                tvPricePresent.setText(pricePresent);
                break;
        }

    }

    /**
     * 竞拍中，当前竞拍的出价人信息
     */
    private void setCurrentAuctionInfo(boolean isShow) {
        if (isShow) {
            tvHeadPriceHint.setText("最终拍价：");
            llAuctioningInfoHint.setVisibility(View.VISIBLE);
            if (lastBidInfo != null) {
                ivHead.displayImage(lastBidInfo.getHeadUrl());
                tvHeadUserName.setText(lastBidInfo.getUserName());
                tvHeadPrice.setText(mContext.getString(R.string.rmb_, lastBidInfo.getBidPrice()));
            } else {
                llAuctioningInfoHint.setVisibility(View.GONE);
            }
        } else {
            llAuctioningInfoHint.setVisibility(View.GONE);
        }
    }

    /**
     * 竞拍中display
     *
     * @param isShow
     */
    private void setCurrentAuctionIngInfo(boolean isShow) {
        if (isShow) {
            rlAuctionIngTopHint.setVisibility(View.VISIBLE);
            if (lastBidInfo != null) {
                tvCurrentPrice.setText(mContext.getString(R.string.rmb_, lastBidInfo.getBidPrice()));
            } else {
                rlAuctionIngTopHint.setVisibility(View.GONE);
            }
        } else {
            rlAuctionIngTopHint.setVisibility(View.GONE);
        }
    }

    /**
     * 设置商品信息
     *
     * @param auctionGoodsDetail
     */
    private void initGoodsInfo(AuctionGoodsDetail auctionGoodsDetail) {
        goodsTitle = auctionGoodsDetail.getGoodsTitle();
        String subTitle = auctionGoodsDetail.getSubTitle();
        lastBidInfo = auctionGoodsDetail.getLastBidInfo();
        auctionInfo = auctionGoodsDetail.getAuctionInfo();
        userBidInfo = auctionGoodsDetail.getUserBidInfo();
        // Replaces the requested id with the server's, which the next-round request (sent with an
        // empty id) needs.
        auctionId = auctionGoodsDetail.getAuctionId();
        ticketSingle = auctionGoodsDetail.getTicketSingle();
        goodsId = auctionGoodsDetail.getGoodsId();
        priceStart = auctionGoodsDetail.getPriceStart();
        priceMarkup = auctionGoodsDetail.getPriceMarkup();

        timeoutStop = auctionGoodsDetail.getTimeoutStop();
        timeoutPay = auctionGoodsDetail.getTimeoutPay();
        ticketLimit = auctionGoodsDetail.getTicketLimit();


        nowTime = auctionGoodsDetail.getNowTime();
        timeoutStartTime = auctionGoodsDetail.getTimeoutStartTime();
        timeoutMarkupTime = auctionGoodsDetail.getTimeoutMarkupTime();
        timeoutPayTime = auctionGoodsDetail.getTimeoutPayTime();
        timeoutStopTime = auctionGoodsDetail.getTimeoutStopTime();
        pricePresent = auctionGoodsDetail.getPricePresent();


        timeoutMarkup = auctionGoodsDetail.getTimeoutMarkup();
        lastPayPrice = auctionGoodsDetail.getLastPayPrice();
        // timeoutMarkup is parsed as whole seconds and halved by integer division, then turned
        // into ms. "10" gives 5000 ms. "1" gives 0, which fails the check and keeps the previous
        // refreshTime. A non-numeric value makes Integer.valueOf throw NumberFormatException.
        int refreshInterval = Integer.valueOf(timeoutMarkup) / 2 * 1000;
        if (refreshInterval >= 1) {
            refreshTime = refreshInterval;
        }
        isAuction = auctionGoodsDetail.getIsAuction();
        ticketTotal = auctionGoodsDetail.getTicketTotal();
        if (auctionGoodsDetail.getTotalBidNum() > 0) {
            hasJoin = true;
        } else {
            hasJoin = false;
        }
        mStatus = auctionGoodsDetail.getStatus();


        // Bold covers only the title characters. Title "Phone" and subtitle "128G" give "Phone
        // 128G" with bold on positions 0 to 5; INCLUSIVE_EXCLUSIVE also bolds text inserted at the
        // start.
        SpannableString span1 = new SpannableString(goodsTitle + "  " + subTitle);
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        span1.setSpan(boldSpan, 0, goodsTitle.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvTitle.setText(span1);

        //轮播图
        imageList = auctionGoodsDetail.getImageList();
        // An empty or missing image list keeps the previous carousel as it is.
        if (imageList != null && !imageList.isEmpty()) {
            //轮播切换
            initImageViewPage(imageList);
        }

        tvMarketPrice.setText(mContext.getString(R.string.rmb_, auctionGoodsDetail.getPriceMarket()));  //市场价
        tvMarketPriceTop.setText(mContext.getString(R.string.rmb_, auctionGoodsDetail.getPriceMarket()));  //市场价

        tvTicketSingle.setText(mContext.getString(R.string.ticket_single, String.valueOf(ticketSingle)));  //单次入场券数量

        tvPriceStart.setText(mContext.getString(R.string.price_start_num, priceStart));
        tvPriceMarkup.setText(mContext.getString(R.string.price_markup, priceMarkup));

        tvTimeoutTime.setText(mContext.getString(R.string.timeout_time, timeoutMarkup));
        remainBidNum = auctionGoodsDetail.getRemainBidNum();
        payStatus = auctionGoodsDetail.getPayStatus();

        // The max is set before refreshStatus sets the progress, so the bar is scaled to the
        // ticket limit.
        progressBar.setMax(ticketLimit);

        tvTitleTop.setText(goodsTitle);
        //init status
        refreshStatus(false);
        //init details VP
        initDetails(false);

        CKLogUtils.loge("DetailsActivity" + "启动刷新机制，刷新时间为：" + refreshTime);
        // Each handled message reschedules itself, so pending ones are removed first; otherwise
        // every reload would add another refresh and countdown chain.
        handler.removeMessages(TAG_TIME_TO_REFRESH);
        handler.removeMessages(TAG_TIME_COUNT_DOWN);
        handler.sendEmptyMessageDelayed(TAG_TIME_TO_REFRESH, refreshTime);
        handler.sendEmptyMessageDelayed(TAG_TIME_COUNT_DOWN, 1000);
    }

    /**
     * 设置状态
     *
     * @param type
     */
    private void setRightAuctionHint(int type) {
        switch (type) {
            case 0:
                // A joined user in a not-started auction sees the bid bar, but it is disabled
                // until the auction runs.
                if (hasJoin) {
                    setBottomButton(false, 0, false);
                    setBottomRaisingAble(true, false, remainBidNum);
                } else {
                    setBottomButton(true, 0, true);
                    setBottomRaisingAble(false, false, remainBidNum);
                }
                setCountDownHint(false, 0);
                rlAuctionSuccess.setVisibility(View.GONE);
                showAuctionOver(false);
                tvRightAuctionHint.setVisibility(View.GONE);
                llRightNotBegin.setVisibility(View.VISIBLE);
                tvTicketProgress.setText(ticketTotal + "/" + ticketLimit);
                rlAuctionFailure.setVisibility(View.GONE);
                break;
            case 1:
                if (hasJoin) {
                    setBottomButton(false, 0, false);
                    // Reached from status 0 once a start time exists: the bar appears, but bidding
                    // is enabled only in status 1.
                    if (mStatus.equals(STATUS_0)) {
                        setBottomRaisingAble(true, false, remainBidNum);
                    } else {
                        setBottomRaisingAble(true, true, remainBidNum);
                    }
                    tvRightAuctionHint.setVisibility(View.GONE);
                } else {
                    setBottomButton(true, 0, true);
                    setBottomRaisingAble(false, false, remainBidNum);
                    tvRightAuctionHint.setVisibility(View.VISIBLE);
                    tvRightAuctionHint.setText(getString(R.string.auctioning));
                }
                rlAuctionSuccess.setVisibility(View.GONE);
                showAuctionOver(false);
                llRightNotBegin.setVisibility(View.GONE);
                rlAuctionFailure.setVisibility(View.GONE);
                break;
            case 2:
                if (hasJoin) {
                    tvRightAuctionHint.setVisibility(View.GONE);

                    // The winner gets the pay button and, once per round, the to-pay dialog. A
                    // joined loser sees the disabled ended button and the winner marquee.
                    if (this.userId.equals(auctionInfo.getUserId())) {
                        //是当前用户
                        setBottomButton(true, 1, true);
                        showAuctionOver(false);
                        if (!hasShowToPayDialog) {
                            showPurchaseToPayDialog();
                        }

                    } else {
                        setBottomButton(true, 3, false);
                        showAuctionOver(true);
                    }
                } else {
                    setBottomButton(true, 3, false);
                    tvRightAuctionHint.setVisibility(View.VISIBLE);
                    tvRightAuctionHint.setText(getString(R.string.auction_over));
                    showAuctionOver(false);
                }
                setBottomRaisingAble(false, false, remainBidNum);
                rlAuctionSuccess.setVisibility(View.GONE);
                llRightNotBegin.setVisibility(View.GONE);
                rlAuctionFailure.setVisibility(View.GONE);
                break;
            case 3:
                setCountDownHint(false, 0);
                setBottomButton(true, 2, true);
                setBottomRaisingAble(false, false, remainBidNum);
                tvRightAuctionHint.setVisibility(View.VISIBLE);
                tvRightAuctionHint.setText(getString(R.string.auction_over));
                // This local userId is the winner's id and hides the field; this.userId is the
                // current user.
                String userId = auctionInfo.getUserId();
                // No winner shows the failure panel. The current user winning with payStatus "1"
                // shows success. Winning unpaid shows failure plus the final price. Another winner
                // shows the marquee.
                if (BSUtils.isEmpty(userId)) {
                    CKLogUtils.loge("无人中拍");
                    rlAuctionSuccess.setVisibility(View.GONE);
                    rlAuctionFailure.setVisibility(View.VISIBLE);
                } else if (this.userId.equals(userId)) {
                    if ("1".equals(payStatus)) {
                        CKLogUtils.loge("当前用户中拍并支付完成");
                        rlAuctionSuccess.setVisibility(View.VISIBLE);
                        rlAuctionFailure.setVisibility(View.GONE);
                        showAuctionOver(false);
                    } else {
                        CKLogUtils.loge("当前用户中拍未支付");
                        rlAuctionSuccess.setVisibility(View.GONE);
                        rlAuctionFailure.setVisibility(View.VISIBLE);
                        setCurrentAuctionInfo(true);
                    }
                } else {
                    LogUtil.e("他人中拍");
                    rlAuctionSuccess.setVisibility(View.GONE);
                    rlAuctionFailure.setVisibility(View.GONE);
                    showAuctionOver(true);
                }
                break;

        }
    }

    /**
     * 显示中拍提示
     *
     * @param isShow
     */
    private void showAuctionOver(boolean isShow) {
        if (isShow) {
            rlAuctionOver.setVisibility(View.VISIBLE);
            if (auctionInfo != null && auctionGoodsDetail != null) {
                String txt = "恭喜" + auctionInfo.getUserName() + "以" + mContext.getString(R.string.rmb_, auctionInfo.getBidPrice())
                        + "拍到" + auctionGoodsDetail.getGoodsTitle() + auctionGoodsDetail.getSubTitle();
                tvWinnerHit.setText(txt);
            }
        } else {
            rlAuctionOver.setVisibility(View.GONE);
        }
    }

    /**
     * The button type last shown. onViewClicked dispatches taps on it. A hidden button keeps its
     * old type, but a hidden view cannot be tapped.
     */
    private int tvBottomNormalType;

    /**
     * tv_bottom_normal
     *
     * @param type：0：立即参与、 1：去支付、2：进入下一轮、3：竞拍结束
     */
    private void setBottomButton(boolean display, int type, boolean isAble) {
        if (display) {
            tvBottomNormalType = type;
            switch (type) {
                case 0:
                    tvBottomNormal.setText(getString(R.string.participate_immediately));
                    break;
                case 1:
                    tvBottomNormal.setText(getString(R.string.to_pay));
                    break;
                case 2:
                    tvBottomNormal.setText(getString(R.string.to_next_auction));
                    hasShowToPayDialog = false;
                    break;
                case 3:
                    tvBottomNormal.setText(getString(R.string.auction_over));
                    hasShowToPayDialog = false;
                    break;
            }
            tvBottomNormal.setVisibility(View.VISIBLE);
            tvBottomNormal.setClickable(isAble);
            tvBottomNormal.setSelected(isAble);
        } else {
            tvBottomNormal.setVisibility(View.GONE);
        }

    }

    /**
     * 倒计时Countdown 设置
     *
     * @param visible
     * @param type    0开始时间，1结束时间  ,2支付时间
     */
    private void setCountDownHint(boolean visible, int type) {
        if (visible) {
            rlRightBegin.setVisibility(View.VISIBLE);
            switch (type) {
                case 0:
                    tvTimeDistanceHint.setText("距开始时间");
                    currentCount = TimeUtils.getTimeDiff(nowTime, timeoutStartTime);
                    break;
                case 1:
                    tvTimeDistanceHint.setText("距结束时间");
                    currentCount = TimeUtils.getTimeDiff(nowTime, timeoutStopTime);
                    break;
                case 2:
                    tvTimeDistanceHint.setText("支付倒计时");
                    currentCount = TimeUtils.getTimeDiff(nowTime, timeoutPayTime);
                    break;
            }
            tvDistance.setText(TimeUtils.getInterval(currentCount));
        } else {
            rlRightBegin.setVisibility(View.GONE);
        }
    }

    /**
     * 下方栏编辑，是否正在出价中
     *
     * @param visible
     * @param times   次数
     */
    private void setBottomRaisingAble(boolean visible, boolean canRaise, int times) {
        if (visible) {
            llBottomAuctioning.setVisibility(View.VISIBLE);
            if (canRaise) {
                if (!isRaisingCountDownTime) {
                    tvRaising.setClickable(true);
                    tvRaising.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                }
            } else {
                tvRaising.setClickable(false);
                tvRaising.setBackgroundColor(ContextCompat.getColor(mContext, R.color.details_sub_text));
            }
            tvTimes.setText(String.valueOf(times));
            if (times <= 0) {
                tvRaising.setText(getString(R.string.emmanuelle));
            } else {
                // Leaving continue mode after new bids are bought always restores the bid label,
                // even during a cooldown.
                if (getString(R.string.emmanuelle).equals(tvRaising.getText().toString())) {
                    tvRaising.setText(getString(R.string.raising));
                }else if (!isRaisingCountDownTime){
                    tvRaising.setText(getString(R.string.raising));
                }
            }
        } else {
            llBottomAuctioning.setVisibility(View.GONE);
        }
    }

    /**
     * 轮播图
     *
     * @param imageUrls
     */
    private void initImageViewPage(List<String> imageUrls) {
        ArrayList<View> views = new ArrayList<>();
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < imageUrls.size(); i++) {
            views.add(inflater.inflate(R.layout.layout_details_image, null));
        }
        // The indicator of an earlier load goes, with its dots.
        vpImage.clearOnPageChangeListeners();
        llDot.removeAllViews();
        // The indicator gets the dot container and the page count, matching the pages inflated
        // above.
        vpImage.addOnPageChangeListener(new PageIndicator(mContext, llDot, imageUrls.size()));
        ImageViewPageAdapter adapter = new ImageViewPageAdapter(views, imageUrls);
        vpImage.setAdapter(adapter);
        vpImage.setCurrentItem(0);
    }

    /**
     * 详情Fragment初始化
     */
    public void initDetailsVP() {
        CKLogUtils.loge("DetailsActivity initDetailsVP");
        Bundle bundle = new Bundle();
        bundle.putString("goodsId", goodsId);
        bundle.putString("priceStart", priceStart);
        bundle.putString("priceMarkup", priceMarkup);
        bundle.putString("timeoutPay", timeoutPay);
        ArrayList<BaseFragment> fragments = new ArrayList<>();
        completeListFragment = CompleteListFragment.newInstant(bundle);
        fragments.add(completeListFragment);
        shareListFragment = ShareListFragment.newInstant(bundle);
        fragments.add(shareListFragment);
        ruleFragment = RuleFragment.newInstant(bundle);
        fragments.add(ruleFragment);
        TabFragmentPagerAdapter adapter = new TabFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        vpDetails.setAdapter(adapter);
        vpDetails.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Switching to a list tab sends that list back to its top. The rule tab (2) has no
                // list to reset.
                switch (position) {
                    case 0:
                        if (completeListFragment != null) {
                            completeListFragment.setRVBackTop();
                        }
                        break;
                    case 1:
                        if (shareListFragment != null) {
                            shareListFragment.setRVBackTop();
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Selects tab 0 without scrolling. Passing smooth false also leaves that tab's list
        // scrolling off until the page reaches its bottom.
        changeTab(0, false);
    }

    @Override
    public void onPopWindowClickListener(String psw, boolean isSure, String payType) {
        if (isSure) {
            //交易密码
            showLoadingDialog("支付中...");
            join(psw, payType);
        }
    }

    /**
     * 入场券余额不足弹窗
     */
    private void showLackBalanceDialog() {
        if (lackBalanceDialog == null) {
            lackBalanceDialog = new CommonDialog(mContext, "当前入场券余额不足，是否立即前往充值？", "取消", "确定");
            lackBalanceDialog.setClickListener(new CommonDialog.ClickListenerInterface() {
                @Override
                public void doLeft() {
                    lackBalanceDialog.dismiss();
                }

                @Override
                public void doRight() {
                    startActivity(RechargeActivity.class);
                    lackBalanceDialog.dismiss();
                }
            });
        }
        lackBalanceDialog.show();
    }

    /**
     * 举牌次数为零，是否继续竞拍弹窗
     */
    private void showContinueAuctionDialog() {
        isEmmanuelleing = true;
        if (continueAuctionDialog == null) {
            // Built once, so the ticket count in its text is the ticketSingle of the first call.
            continueAuctionDialog = new CommonDialog(mContext, "举牌次数为零，是否支付" + ticketSingle + "张入场券获取举牌次数？", "取消", "确定");
            continueAuctionDialog.setClickListener(new CommonDialog.ClickListenerInterface() {
                @Override
                public void doLeft() {
                    isEmmanuelleing = false;
                    continueAuctionDialog.dismiss();
                }

                @Override
                public void doRight() {
                    getBalance();
                    continueAuctionDialog.dismiss();
                }
            });
            continueAuctionDialog.setCancelable(false);
        }
        continueAuctionDialog.show();
    }

    /**
     * 退出提示弹窗
     */
    private void showExitDialog() {
        if (exitDialog == null) {
            exitDialog = new CommonDialog(mContext, "退出可能错过拍品呦", "取消", "确定");
            exitDialog.setClickListener(new CommonDialog.ClickListenerInterface() {
                @Override
                public void doLeft() {
                    exitDialog.dismiss();
                }

                @Override
                public void doRight() {
                    exitDialog.dismiss();
                    delayExit(0);
                }
            });
        }
        exitDialog.show();
    }

    /**
     * 退出确认弹窗
     */
    private void showAuctionExitDialog() {
        if (auctionExitDialog == null) {
            auctionExitDialog = new CommonDialog(mContext, "恭喜您竞拍成功，请尽快支付以免错过奖品！", "稍后支付", "去支付");
            auctionExitDialog.setClickListener(new CommonDialog.ClickListenerInterface() {
                @Override
                public void doLeft() {
                    auctionExitDialog.dismiss();
                    delayExit(0);
                }

                @Override
                public void doRight() {
                    auctionExitDialog.dismiss();
                    if (mStatus.equals(STATUS_2)) {
                        goToPay();
                    } else
                        showToast("竞拍已结束");
                }
            });
        }
        auctionExitDialog.show();
    }

    //---------------newNeedHandlerCode---------------------

    private final int TAG_TIME_TO_REFRESH = 1;
    private final int TAG_TIME_COUNT_DOWN = 2;
    private final int TAG_TIME_RAISING = 3;
    private final int RAISING_COUNTDOWN_TIME = 5;
    /**
     * Created during construction on the main thread, so a no-argument Handler uses the main
     * looper and all UI work below runs there.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Pending messages that arrive while the screen is closing are dropped without
            // rescheduling, which ends both chains.
            if (isFinishing() || isDestroyed()) {
                CKLogUtils.loge("页面销毁停止");
                return;
            }
            switch (msg.what) {
                case TAG_TIME_TO_REFRESH:
                    CKLogUtils.loge("执行刷新");
                    //定时拉取
                    actualDetail(4);
                    // Reschedules itself, so the poll repeats every refreshTime ms until it is
                    // removed.
                    handler.sendEmptyMessageDelayed(TAG_TIME_TO_REFRESH, refreshTime);
                    break;
                case TAG_TIME_COUNT_DOWN:
                    // Each countdown ticks only while its panel is visible. At zero, each tick
                    // calls actualDetail(3), so the screen reloads every second until the server's
                    // state moves on.
                    if (rlRightBegin.getVisibility() == View.VISIBLE) {
                        if (currentCount > 0) {
                            currentCount--;
                            tvDistance.setText(TimeUtils.getInterval(currentCount));
                        } else {
                            CKLogUtils.loge("倒计时结束执行刷新");
                            actualDetail(3);
                        }
                    }
                    if (rlCountDown.getVisibility() == View.VISIBLE) {
                        if (newCurrentCount > 0) {
                            newCurrentCount--;
                            tvCountDownHint.setText(TimeUtils.getInterval(newCurrentCount));
                        } else {
                            CKLogUtils.loge("倒计时结束执行刷新");
                            actualDetail(3);
                        }
                    }
                    handler.sendEmptyMessageDelayed(TAG_TIME_COUNT_DOWN, 1000);
                    break;
                case TAG_TIME_RAISING:
                    // This local currentCount hides the field. Example: 2300 ms after a bid,
                    // 2300/1000 = 2 and 5 - 2 = 3, so the label reads raising(3). At 5000 ms or
                    // more the value is 0 or less and the cooldown ends.
                    int currentCount = RAISING_COUNTDOWN_TIME - (int) ((System.currentTimeMillis() - lastRaisingTime) / 1000);
                    LogUtil.e("倒计时：" + currentCount);
                    // A value above 5 means elapsed time came out negative, for example when the
                    // clock moved back 1500 ms (5 - (-1) = 6). That also ends the cooldown.
                    if (currentCount > RAISING_COUNTDOWN_TIME || currentCount <= 0) {
                        //取消计时
                        handler.removeMessages(TAG_TIME_RAISING);
                        isRaisingCountDownTime = false;
                        // The bid label and colour come back only when the bar is visible and not
                        // in continue mode; continue mode keeps its own label.
                        if (llBottomAuctioning.getVisibility() == View.VISIBLE && !getString(R.string.emmanuelle).equals(tvRaising.getText().toString())) {
                            tvRaising.setText(getString(R.string.raising));
                            tvRaising.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                            tvRaising.setClickable(true);
                        }
                    } else {
                        // The next tick is scheduled only while the label still holds the bid
                        // text. If the label switched to continue mode, no new tick is scheduled
                        // and the chain stops here.
                        if (llBottomAuctioning.getVisibility() == View.VISIBLE && tvRaising.getText().toString().contains(getString(R.string.raising))) {
                            isRaisingCountDownTime = true;
                            tvRaising.setText(getString(R.string.raising) + "(" + currentCount + ")");
                            tvRaising.setBackgroundColor(ContextCompat.getColor(mContext, R.color.raising_countdown));
                            tvRaising.setClickable(false);
                            handler.sendEmptyMessageDelayed(TAG_TIME_RAISING, 1000);
                        }
                        // Continue mode ends the cooldown and makes the button tappable again, so
                        // the user can buy more bids.
                        if (getString(R.string.emmanuelle).equals(tvRaising.getText().toString())) {
                            isRaisingCountDownTime = false;
                            tvRaising.setBackgroundColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                            tvRaising.setClickable(true);
                        }
                    }
                    break;
            }
        }
    };


    /**
     * Marks the dialog as shown before showing it. Built once; each call refreshes its picture
     * (first image or "") and the winning price from auctionInfo.
     */
    private void showPurchaseToPayDialog() {
        hasShowToPayDialog = true;
        if (purchaseToPayDialog == null) {
            purchaseToPayDialog = new PurchaseToPayDialog(this);
            purchaseToPayDialog.setOnDialogListener(new PurchaseToPayDialog.OnClickListener() {
                @Override
                public void onConfirmClick() {
                    goToPay();
                }

                @Override
                public void onCancelClick() {

                }
            });
        }
        String url = imageList != null && imageList.size() > 0 ? imageList.get(0) : "";
        purchaseToPayDialog.setData(url, auctionInfo.getBidPrice());
        purchaseToPayDialog.show();
    }

    private PurchaseToPayDialog purchaseToPayDialog;

    /**
     * Passes the auction id, title, first image and winning price to the order screen as the JSON
     * extra "auctionBean".
     */
    private void goToPay() {
        Intent intent = new Intent(this, CreateOrderActivity.class);
        List<String> imageList = auctionGoodsDetail.getImageList();
        String imageUrl = "";
        if (imageList != null && imageList.size() > 0) {
            imageUrl = imageList.get(0);
        }

        String bidPrice = "";
        if (auctionInfo != null) {
            bidPrice = auctionInfo.getBidPrice();
        }
        AuctionBean auctionBean = new AuctionBean(auctionId, goodsTitle, imageUrl, Float.parseFloat(bidPrice));
        String str = new Gson().toJson(auctionBean);
        CKLogUtils.loge(str);
        intent.putExtra("auctionBean", str);
        startActivity(intent);
    }

    /**
     * Dispatch for the back button, the three tab headers, the bottom button and the bid button.
     */
    @OnClick({R.id.ib_back, R.id.tv_bottom_normal, R.id.tv_bottom_to_next, R.id.tv_raising, R.id.rl_auction_rule, R.id.rl_auction_share, R.id.rl_complete_list})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                delayExit(0);
                break;
            case R.id.rl_auction_rule:
                changeTab(2, true);
                break;
            case R.id.rl_auction_share:
                changeTab(1, true);
                break;
            case R.id.rl_complete_list:
                changeTab(0, true);
                break;
            case R.id.tv_bottom_normal:
                switch (tvBottomNormalType) {
                    case 0:
                        // A join starts only when no bids remain; otherwise the tap does nothing.
                        // isJoining blocks a second tap until the balance chain settles.
                        if (isJoining)
                            return;
                        if (remainBidNum == 0) {
                            isJoining = true;
                            getBalance();
                        }
                        break;
                    case 1:
                        //去支付
                        goToPay();
                        break;
                    case 2:
                        //goodsId 进入下一轮
                        getGoodsDetail("", goodsId, false);
                        break;
                    case 3:
                        //竞拍结束
                        break;
                }

                break;
            case R.id.tv_raising:
                // The bid button's label picks the action. In continue mode it opens the buy-more
                // dialog when no bids remain and no such flow is open. Otherwise it bids at the
                // current price unless a bid is still in flight.
                if (tvRaising.getText().toString().equals(getString(R.string.emmanuelle))) {
                    if (!isEmmanuelleing) {
                        if (remainBidNum == 0) {
                            showContinueAuctionDialog();
                        }
                    }
                } else {
                    if (!isUp) {
                        markup(pricePresent);
                    }
                }
                break;
        }
    }

    /**
     * Colours the chosen tab header, shows its indicator and switches the pager. With smooth true
     * it also scrolls so the tab bar reaches the top of the page.
     */
    private void changeTab(int position, boolean smooth) {

        int top = llTablayout.getTop();

        if (smooth) {
            CKLogUtils.loge("tester3,滑动到底");
            svlayout.smoothScrollTo(0, top);
        }


        switch (position) {
            case 0:
                tvCompleteList.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                tvAuctionRule.setTextColor(ContextCompat.getColor(mContext, R.color.details_sub_text));
                tvAuctionShare.setTextColor(ContextCompat.getColor(mContext, R.color.details_sub_text));
                indicateCommpleteList.setVisibility(View.VISIBLE);
                indicateAuctionRule.setVisibility(View.GONE);
                indicateAuctionShare.setVisibility(View.GONE);
                vpDetails.setCurrentItem(0);
                if (completeListFragment != null) {
                    // Tab 0 enables list scrolling only when selected by a tap (smooth true). The
                    // initial selection leaves it off.
                    completeListFragment.setRVScrollingEnabled(smooth);
                }
                break;
            case 1:
                tvCompleteList.setTextColor(ContextCompat.getColor(mContext, R.color.details_sub_text));
                tvAuctionRule.setTextColor(ContextCompat.getColor(mContext, R.color.details_sub_text));
                tvAuctionShare.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                indicateCommpleteList.setVisibility(View.GONE);
                indicateAuctionRule.setVisibility(View.GONE);
                indicateAuctionShare.setVisibility(View.VISIBLE);
                vpDetails.setCurrentItem(1);
                if (shareListFragment != null) {
                    shareListFragment.setRVScrollingEnabled(true);
                }
                break;
            case 2:
                tvCompleteList.setTextColor(ContextCompat.getColor(mContext, R.color.details_sub_text));
                tvAuctionRule.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary));
                tvAuctionShare.setTextColor(ContextCompat.getColor(mContext, R.color.details_sub_text));
                indicateCommpleteList.setVisibility(View.GONE);
                indicateAuctionRule.setVisibility(View.VISIBLE);
                indicateAuctionShare.setVisibility(View.GONE);
                vpDetails.setCurrentItem(2);
                break;
        }
    }


    /**
     * 输入交易密码弹窗
     */
    public void inputPsw(final String payType) {
        if (menuWindow == null) {
            menuWindow = new SelectPopupWindow(this, this);
            //监听窗口的焦点事件，点击窗口外面则取消显示
            menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    setBackgroundAlpha(1f);
                    menuWindow.clearPsd();
                }
            });
        }
        menuWindow.setPayTyep(payType);
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        // Offsets the popup above whatever covers the bottom of the window. Decor height 2000 with
        // a visible bottom at 1900 gives a 100 px lift.
        int curHeight = getWindow().getDecorView().getHeight();
        int realHeight = rect.bottom;//可见区域底部
        menuWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, (curHeight - realHeight));
        //设置弹窗背景为半透明
        setBackgroundAlpha(0.5f);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {  //KEYCODE_BACK返回
            if (menuWindow != null && menuWindow.isShowing()) {
                menuWindow.dismiss();
                return true;
            } else {
                if (hasJoin && mStatus.equals(STATUS_1)) {
                    showExitDialog();
                    return true;
                } else if (auctionInfo != null && this.userId.equals(auctionInfo.getUserId()) && mStatus.equals(STATUS_2)) {
                    showAuctionExitDialog();
                    return true;
                }

            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 设置屏幕背景透明度
     *
     * @param bgAlpha
     */
    private void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams layoutparams = getWindow().getAttributes();
        layoutparams.alpha = bgAlpha;
        getWindow().setAttributes(layoutparams);
    }


    /**
     * A positive delay posts finish() through the handler; zero or less finishes at once.
     */
    private void delayExit(long time) {
        if (time > 0) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, time);
        } else {
            finish();
        }
    }

    @Subscribe
    public void onEventMainThread(PayMessage event) {
        if (event.getMessageType() == 1) {
            //支付成功后拉取
            actualDetail(5);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        CKLogUtils.loge("DetailsActivity" + "退出竞拍页");
        if (handler != null) {
            handler.removeMessages(TAG_TIME_TO_REFRESH);
            handler.removeMessages(TAG_TIME_COUNT_DOWN);
            handler.removeMessages(TAG_TIME_RAISING);
            handler = null;
        }
        if (menuWindow != null)
            menuWindow.dismiss();
        if (lackBalanceDialog != null)
            lackBalanceDialog.dismiss();
        if (continueAuctionDialog != null)
            continueAuctionDialog.dismiss();
    }
}
