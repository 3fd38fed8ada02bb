/*
 * Builds the account page: it inflates the layout and wires every tappable row to one click
 * handler. That handler opens a screen, the share dialog, an order-list tab or a daily sign-in
 * request. Data arrives through NetworkManager callbacks. getUserInfo fills the header counts and
 * caches the user in shared preferences, and getSignInStatus decides whether the sign-in button
 * shows. getSignInStatus also stores the ticket number that signIn later puts in its success
 * message. Each callback checks that the fragment still has an activity and posts view changes to
 * the UI thread.
 */
package com.yp.yunpai.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yp.yunpai.R;
import com.yp.yunpai.activity.address.AddressManagerActivity;
import com.yp.yunpai.activity.custom.CustomServiceActivity;
import com.yp.yunpai.activity.index.SigninStatusBean;
import com.yp.yunpai.activity.order.OrderListActivity;
import com.yp.yunpai.activity.recharge.DealRecordListActivity;
import com.yp.yunpai.activity.recharge.RechargeActivity;
import com.yp.yunpai.activity.recharge.RechargeRecordActivity;
import com.yp.yunpai.activity.recharge.TicketActivity;
import com.yp.yunpai.activity.settings.HelpActivity;
import com.yp.yunpai.activity.settings.SettingActivity;
import com.yp.yunpai.activity.settings.ShareDialog;
import com.yp.yunpai.activity.show.ShowOrderListActivity;
import com.yp.yunpai.activity.user.UserBean;
import com.yp.yunpai.activity.user.UserInfoActivity;
import com.yp.yunpai.base.BaseFragment;
import com.yp.yunpai.network.NetworkManager;
import com.yp.yunpai.sharedpreferences.SharedPrefereceUserBean;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.process.CircleImageProcessor;

import ycnet.runchinaup.core.ycimpl.data.BSResponseData;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

/**
 * 我的
 */
public class MineFragment extends BaseFragment implements View.OnClickListener{

    private SketchImageView userIconImgView;
    private TextView nickNameTxtView;
    private TextView showNumberTxtView;//心情秀分享数量
    private TextView ticketNumberTxtView;//票数
    private TextView recodeNumberTxtView;//购买记录
    private View recodeView;//购买记录
    private View ticketView;//票数
    private View showOrderView;//心情秀分享列表
    private View rechargeView;//充值
    private View helpView;//帮助中心
    private View shareView;//分享
    private View rechargeRecordView;//充值记录
    private View addressView;//地址管理
    private View orderAllView;//我的订单查看全部列表
    /**
     * Order shortcuts; each opens OrderListActivity at tab index 1 to 3, while the full-list row
     * uses 0.
     */
    private View orderStatus1View;
    private View orderStatus2View;
    private View orderStatus3View;
    private View customServiceView; //客服
    private View settingView;//设置
    private View userInfoView;//编辑用户信息
    /**
     * Shown when the sign-in status is "0", hidden on "1" and after a successful sign-in.
     */
    private TextView tvSignInFloatingBtn;
    private View rootView;
    /**
     * Set in onCreate; until then setUserVisibleHint returns at once, so no load can start before
     * the fragment is created.
     */
    private boolean isCreated = false;
    /**
     * Last user data received: from the server on success, otherwise read back from shared
     * preferences.
     */
    private UserBean userBean;
    /**
     * Built on the first share tap and reused after that.
     */
    private ShareDialog shareDailog;
    /**
     * Ticket count from the last status reply; it is null until one arrives, and that choice
     * changes the sign-in success message.
     */
    private String signInTicketNum;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isCreated = true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment's container adds it. Every row below is
        // looked up in this root and sends its clicks to onClick.
        rootView = inflater.inflate(R.layout.fragment_mine_layout, container, false);
        userIconImgView = (SketchImageView) rootView.findViewById(R.id.mine_user_icon_imgView);
        // The avatar is cropped to a circle for every image it shows.
        userIconImgView.getOptions().setProcessor(CircleImageProcessor.getInstance());
        nickNameTxtView = (TextView) rootView.findViewById(R.id.mine_user_name_txtView);
        showNumberTxtView = (TextView) rootView.findViewById(R.id.mine_show_number_txtView);//分享数量
        ticketNumberTxtView = (TextView) rootView.findViewById(R.id.ticket_number_txtView);//票数
        recodeNumberTxtView = (TextView) rootView.findViewById(R.id.mine_recode_number_txtView);
        recodeView = rootView.findViewById(R.id.mine_recode_view);
        recodeView.setOnClickListener(this);
        ticketView = rootView.findViewById(R.id.mine_ticket_view);
        ticketView.setOnClickListener(this);
        showOrderView = rootView.findViewById(R.id.mine_show_order_view);
        showOrderView.setOnClickListener(this);
        rechargeView = rootView.findViewById(R.id.mine_recharge_view);
        rechargeView.setOnClickListener(this);
        helpView = rootView.findViewById(R.id.mine_help_view);
        helpView.setOnClickListener(this);
        shareView = rootView.findViewById(R.id.mine_share_view);
        shareView.setOnClickListener(this);
        rechargeRecordView = rootView.findViewById(R.id.mine_recharge_record_view);
        rechargeRecordView.setOnClickListener(this);
        addressView = rootView.findViewById(R.id.mine_address_view);
        addressView.setOnClickListener(this);
        orderAllView = rootView.findViewById(R.id.mine_order_status_all);
        orderAllView.setOnClickListener(this);
        orderStatus1View = rootView.findViewById(R.id.mine_order_status_1);
        orderStatus1View.setOnClickListener(this);
        orderStatus2View = rootView.findViewById(R.id.mine_order_status_2);
        orderStatus2View.setOnClickListener(this);
        orderStatus3View = rootView.findViewById(R.id.mine_order_status_3);
        orderStatus3View.setOnClickListener(this);
        customServiceView = rootView.findViewById(R.id.mine_custom_service_view);
        customServiceView.setOnClickListener(this);
        settingView = rootView.findViewById(R.id.mine_setting_view);
        settingView.setOnClickListener(this);
        userInfoView = rootView.findViewById(R.id.mine_user_info_view);
        userInfoView.setOnClickListener(this);
        tvSignInFloatingBtn = (TextView) rootView.findViewById(R.id.tv_sign_in_floating_btn);
        tvSignInFloatingBtn.setOnClickListener(this);

        return rootView;
    }



    @Override
    public void onClick(View view) {
        // One handler for all rows, chosen by view id; an id not listed here does nothing.
        switch (view.getId()){
            case R.id.mine_recode_view: startActivity(DealRecordListActivity.class);
                break;
            case R.id.mine_show_order_view: startActivity(ShowOrderListActivity.class);
                break;
            case R.id.mine_ticket_view:startActivity(TicketActivity.class);
                break;
            case R.id.mine_recharge_view: startActivity(RechargeActivity.class);
                break;
            case R.id.mine_share_view: showShareDialog();
                break;
            case R.id.mine_user_info_view:startActivity(UserInfoActivity.class);
                break;
            case R.id.mine_help_view: startActivity(HelpActivity.class);
                break;
            case R.id.mine_recharge_record_view: startActivity(RechargeRecordActivity.class);
                break;
            case R.id.mine_setting_view: startActivity(SettingActivity.class);
                break;
            case R.id.mine_address_view: startActivity(AddressManagerActivity.class);
                break;
            // Tab 0 is the full order list; rows 1 to 3 pass their own number as the tab.
            case R.id.mine_order_status_all:
                gotoOrderListActivity(0);
                break;
            case R.id.mine_order_status_1: gotoOrderListActivity(1);
                break;
            case R.id.mine_order_status_2: gotoOrderListActivity(2);
                break;
            case R.id.mine_order_status_3: gotoOrderListActivity(3);
                break;
            case R.id.mine_custom_service_view: startActivity(CustomServiceActivity.class);
                break;
            case R.id.tv_sign_in_floating_btn:
                signIn();
                break;
        }
    }
    private void getSignInStatus() {
        NetworkManager.getInstance().getSigninStatus(new BSResponseListener<BSResponseData<SigninStatusBean>>() {
            @Override
            public void onSuccess(final BSResponseData<SigninStatusBean> data) {
                // The fragment may already be detached when the answer comes; then nothing is shown.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The ticket count is stored whatever the status; a status other than "0"
                        // or "1" leaves the button as it is, and a null bean changes nothing.
                        SigninStatusBean bean = data.getData();
                        if (bean != null) {
                            signInTicketNum = bean.getTicketNum();
                            String status = bean.getStatus();
                            if ("0".equals(status)) {
                                tvSignInFloatingBtn.setVisibility(View.VISIBLE);
                            } else if ("1".equals(status)) {
                                tvSignInFloatingBtn.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        });
    }

    private void signIn() {
        NetworkManager.getInstance().signIn(new BSResponseListener<BSResponseData>() {
            @Override
            public void onSuccess(final BSResponseData data) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The message uses the ticket count from the last status reply when known,
                        // otherwise the server's own message; in both cases the button is then
                        // hidden.
                        if (signInTicketNum !=null){
                            showSuccessDialog(getString(R.string.have_to_receive_stamps_,signInTicketNum));
                        }else {
                            showSuccessDialog(data.getMsg());
                        }
                        tvSignInFloatingBtn.setVisibility(View.GONE);
                    }
                });
            }
            @Override
            public void onError(int errorCode, final String msg) {
                // Base handling runs first; the failure dialog is shown only while the fragment is
                // still attached.
                super.onError(errorCode, msg);
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFailDialog(msg);
                    }
                });
            }
        });
    }

    private void showShareDialog() {
        if (shareDailog == null){
            shareDailog = new ShareDialog(getContext());
        }
        shareDailog.show();
    }

    private void gotoOrderListActivity(int index){
        Intent intent = new Intent(getActivity(), OrderListActivity.class);
        // The tab index travels as the int extra "page".
        intent.putExtra("page", index);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        // The header is refetched on every resume; the request starts before super.onResume.
        getUserInfo();
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Hints arriving before onCreate return here without calling super, so nothing loads
        // before the fragment is created.
        if ( !isCreated ) {
            return;
        }
        // Becoming visible reloads both the user data and the sign-in status; becoming hidden
        // loads nothing.
        if (isVisibleToUser) {
            getUserInfo();
            getSignInStatus();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void getUserInfo(){
        NetworkManager.getInstance().getUserInfo(new BSResponseListener<BSResponseData<UserBean>>() {
            @Override
            public void onSuccess(final BSResponseData<UserBean> bean) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The reply's user replaces the cached copy in shared preferences before
                        // the header is redrawn.
                        userBean = bean.getData();
                        SharedPrefereceUserBean.save(userBean);
                        reflushUserInfo();
                    }
                });
            }

            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                // On failure the field falls back to the user saved by an earlier success.
                userBean = SharedPrefereceUserBean.read();
            }
        });
    }

    private void reflushUserInfo(){
       // Without a user, the header keeps what it already shows.
       if (userBean == null)
           return ;
        // An empty or null head URL shows the bundled default icon instead of loading a remote
        // image.
        if (!TextUtils.isEmpty(userBean.getHeadUrl()))
            userIconImgView.displayImage(userBean.getHeadUrl());
        else
            userIconImgView.displayResourceImage(R.mipmap.icon_user_default);
        nickNameTxtView.setText(userBean.getNickName());
        showNumberTxtView.setText(userBean.getShareNum() + "");
        // The inner parentheses make the two counts combine before the + "" turns them into text,
        // so with integer counts of 3 tickets and 2 coupons the view reads 5.
        ticketNumberTxtView.setText((userBean.getTicketNum() + userBean.getCouponNum())+"");
        // Counts are converted with + "" because an int passed to setText would be read as a
        // resource id.
        recodeNumberTxtView.setText(userBean.getDetailNum() + "");
    }
}
