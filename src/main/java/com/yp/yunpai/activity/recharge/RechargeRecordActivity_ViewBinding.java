/*
 * Fills RechargeRecordActivity's titleBar and rvRechargeMoney fields by looking up their ids under
 * a root view, and sets them back to null on unbind.
 */
package com.yp.yunpai.activity.recharge;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yp.yunpai.R;
import com.yp.yunpai.views.TitleBar;

public class RechargeRecordActivity_ViewBinding implements Unbinder {
  private RechargeRecordActivity target;

  @UiThread
  public RechargeRecordActivity_ViewBinding(RechargeRecordActivity target) {
    // Uses the window's decor view as the search root, so both ids must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeRecordActivity_ViewBinding(RechargeRecordActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view found is not of the requested
    // type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.rvRechargeMoney = Utils.findRequiredViewAsType(source, R.id.rv_recharge_money, "field 'rvRechargeMoney'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeRecordActivity target = this.target;
    // Clearing target first means a second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rvRechargeMoney = null;
  }
}
