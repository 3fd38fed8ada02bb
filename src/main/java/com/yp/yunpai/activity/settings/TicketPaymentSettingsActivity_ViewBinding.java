/*
 * Fills TicketPaymentSettingsActivity's view fields from the layout and routes clicks on the eye
 * icon and the change-password text to onViewClicked. Each field is looked up by id and
 * type-checked. The two clickable views are also kept here so that unbind can detach their
 * listeners. unbind nulls every field on the activity and may be called only once.
 */
package com.yp.yunpai.activity.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.yp.yunpai.R;

public class TicketPaymentSettingsActivity_ViewBinding implements Unbinder {
  private TicketPaymentSettingsActivity target;

  private View ivPasswordStatusView;

  private View changePasswordView;

  @UiThread
  public TicketPaymentSettingsActivity_ViewBinding(TicketPaymentSettingsActivity target) {
    // Uses the window's decor view as the root, so the content view must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TicketPaymentSettingsActivity_ViewBinding(final TicketPaymentSettingsActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view is not of the given class,
    // and the quoted string names the field in that error.
    target.switchStatus = Utils.findRequiredViewAsType(source, R.id.switch_status, "field 'switchStatus'", Switch.class);
    target.rlAvoidCloseToPay = Utils.findRequiredViewAsType(source, R.id.rl_avoid_close_to_pay, "field 'rlAvoidCloseToPay'", RelativeLayout.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    // Each clickable view is looked up once. It is then cast for the activity field and kept
    // untyped here for its listener.
    view = Utils.findRequiredView(source, R.id.iv_password_status, "field 'ivPasswordStatus' and method 'onViewClicked'");
    target.ivPasswordStatus = Utils.castView(view, R.id.iv_password_status, "field 'ivPasswordStatus'", ImageView.class);
    ivPasswordStatusView = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // opens ModificationPayActivity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_password, "field 'tvChangePassword' and method 'onViewClicked'");
    target.tvChangePassword = Utils.castView(view, R.id.tv_change_password, "field 'tvChangePassword'", TextView.class);
    changePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTicketToPayPasswordHint = Utils.findRequiredViewAsType(source, R.id.tv_ticket_to_pay_password_hint, "field 'tvTicketToPayPasswordHint'", TextView.class);
    target.tvPayPassword = Utils.findRequiredViewAsType(source, R.id.tv_pay_password, "field 'tvPayPassword'", TextView.class);
    target.rlPayPassword = Utils.findRequiredViewAsType(source, R.id.rl_pay_password, "field 'rlPayPassword'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Kept in a local variable because the field is cleared before the activity's fields are
    // nulled.
    TicketPaymentSettingsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // From here on the activity's bound fields are null, so code that runs afterwards must not
    // rely on them.
    target.switchStatus = null;
    target.rlAvoidCloseToPay = null;
    target.etPassword = null;
    target.ivPasswordStatus = null;
    target.tvChangePassword = null;
    target.tvTicketToPayPasswordHint = null;
    target.tvPayPassword = null;
    target.rlPayPassword = null;

    // Detaching the listeners drops their reference to the activity.
    ivPasswordStatusView.setOnClickListener(null);
    ivPasswordStatusView = null;
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
  }
}
