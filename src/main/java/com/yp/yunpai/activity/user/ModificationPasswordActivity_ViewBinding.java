/*
 * Connects the layout's views to ModificationPasswordActivity's annotated fields and routes clicks
 * on the forget-password link and the confirm button to its onViewClicked. The constructor fills
 * every field and sets the two listeners; unbind reverses this and clears both the fields and the
 * listeners. unbind can run only once per binding.
 */
package com.yp.yunpai.activity.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.yp.yunpai.R;
import com.yp.yunpai.views.TitleBar;

public class ModificationPasswordActivity_ViewBinding implements Unbinder {
  private ModificationPasswordActivity target;

  /**
   * Kept so unbind can remove the forget-password link's click listener.
   */
  private View view2131165825;

  /**
   * Kept so unbind can remove the confirm button's click listener.
   */
  private View view2131165253;

  @UiThread
  public ModificationPasswordActivity_ViewBinding(ModificationPasswordActivity target) {
    // Uses the activity window's decor view as the root to search for the bound views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModificationPasswordActivity_ViewBinding(final ModificationPasswordActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field when the view is missing or has a different
    // type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.etOldPassword = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'etOldPassword'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
    target.etAffirmNewPassword = Utils.findRequiredViewAsType(source, R.id.et_affirm_new_password, "field 'etAffirmNewPassword'", EditText.class);
    target.llInput = Utils.findRequiredViewAsType(source, R.id.ll_input, "field 'llInput'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'onViewClicked'");
    target.tvForgetPassword = Utils.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
    view2131165825 = view;
    // The debouncing listener forwards clicks to onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_affirm, "field 'btnAffirm' and method 'onViewClicked'");
    target.btnAffirm = Utils.castView(view, R.id.btn_affirm, "field 'btnAffirm'", QMUIRoundButton.class);
    view2131165253 = view;
    // Same forwarding for the confirm button, so both clicks share one handler.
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
    ModificationPasswordActivity target = this.target;
    // A second call throws because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.rootLayout = null;
    target.etOldPassword = null;
    target.etNewPassword = null;
    target.etAffirmNewPassword = null;
    target.llInput = null;
    target.tvForgetPassword = null;
    target.btnAffirm = null;

    // Removing the listeners stops later clicks from reaching onViewClicked after the fields are
    // cleared.
    view2131165825.setOnClickListener(null);
    view2131165825 = null;
    view2131165253.setOnClickListener(null);
    view2131165253 = null;
  }
}
