/*
 * Binds RechargeActivity's title bar, amount list, check icons, pay-method rows, button and root
 * layout to its fields. The WeChat row, Alipay row and recharge button also forward clicks to
 * onViewClicked, which tells them apart by view id. Those three views are kept in their own fields
 * so unbind can detach the listeners after clearing the activity's fields. As in other ButterKnife
 * bindings, unbind may run only once.
 */
package com.yp.yunpai.activity.recharge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.yp.yunpai.R;
import com.yp.yunpai.views.TitleBar;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  private View rlWxView;
  private View rlAliView;
  private View registerBtnView;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.rvRechargeMoney = Utils.findRequiredViewAsType(source, R.id.rv_recharge_money, "field 'rvRechargeMoney'", RecyclerView.class);
    target.ivWxCheck = Utils.findRequiredViewAsType(source, R.id.iv_wx_check, "field 'ivWxCheck'", ImageView.class);
    // The three clickable views are found first and cast separately, because the same view object
    // is also stored and given a listener.
    view = Utils.findRequiredView(source, R.id.rl_wx, "field 'rlWx' and method 'onViewClicked'");
    target.rlWx = Utils.castView(view, R.id.rl_wx, "field 'rlWx'", RelativeLayout.class);
    rlWxView = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before passing the click to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.ivAliCheck = Utils.findRequiredViewAsType(source, R.id.iv_ali_check, "field 'ivAliCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_ali, "field 'rlAli' and method 'onViewClicked'");
    target.rlAli = Utils.castView(view, R.id.rl_ali, "field 'rlAli'", RelativeLayout.class);
    rlAliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_btn, "field 'registerBtn' and method 'onViewClicked'");
    target.registerBtn = Utils.castView(view, R.id.register_btn, "field 'registerBtn'", QMUIRoundButton.class);
    registerBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    // A second call finds target already null and throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvRechargeMoney = null;
    target.ivWxCheck = null;
    target.rlWx = null;
    target.ivAliCheck = null;
    target.rlAli = null;
    target.registerBtn = null;
    target.rootLayout = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it.
    rlWxView.setOnClickListener(null);
    rlWxView = null;
    rlAliView.setOnClickListener(null);
    rlAliView = null;
    registerBtnView.setOnClickListener(null);
    registerBtnView = null;
  }
}
