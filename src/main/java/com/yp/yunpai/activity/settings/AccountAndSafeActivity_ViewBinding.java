/*
 * Connects AccountAndSafeActivity's two clickable rows to its onViewClicked handler and later
 * detaches them. The constructor finds each row in the source view, keeps it in a field and sets a
 * debouncing listener that forwards the click. unbind clears those listeners and fields, and may
 * run only once per binding.
 */
package com.yp.yunpai.activity.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yp.yunpai.R;

public class AccountAndSafeActivity_ViewBinding implements Unbinder {
  private AccountAndSafeActivity target;

  private View saveAccountPwdView;

  private View savePayPwdView;

  @UiThread
  public AccountAndSafeActivity_ViewBinding(AccountAndSafeActivity target) {
    // Without an explicit root, views are looked up from the activity window's decor view, so the
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AccountAndSafeActivity_ViewBinding(final AccountAndSafeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and names the handler in the message.
    view = Utils.findRequiredView(source, R.id.save_account_pwd_view, "method 'onViewClicked'");
    saveAccountPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_pay_pwd_view, "method 'onViewClicked'");
    savePayPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws instead of passing silently, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Removing the listeners drops the views' reference to the anonymous classes that hold the
    // activity.
    saveAccountPwdView.setOnClickListener(null);
    saveAccountPwdView = null;
    savePayPwdView.setOnClickListener(null);
    savePayPwdView = null;
  }
}
