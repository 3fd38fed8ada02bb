/*
 * Connects ModificationPayActivity's fields and click handler to views in its layout, and later
 * breaks those links. The constructor looks up each required view by id and casts it to the
 * field's type. For the forgot-password text and the confirm button, it also installs a debouncing
 * listener that forwards clicks to target.onViewClicked. unbind() undoes all of this and may run
 * only once per binding; a second call throws.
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

public class ModificationPayActivity_ViewBinding implements Unbinder {
  private ModificationPayActivity target;

  private View view2131165825;

  private View view2131165253;

  @UiThread
  public ModificationPayActivity_ViewBinding(ModificationPayActivity target) {
    // With no explicit root, views are searched under the window's decor view, so the activity's
    // content must already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ModificationPayActivity_ViewBinding(final ModificationPayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when a view is missing or has another type, so the layout must
    // contain every one of these ids.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.root_layout, "field 'rootLayout'", LinearLayout.class);
    target.etOldPassword = Utils.findRequiredViewAsType(source, R.id.et_old_password, "field 'etOldPassword'", EditText.class);
    target.etNewPassword = Utils.findRequiredViewAsType(source, R.id.et_new_password, "field 'etNewPassword'", EditText.class);
    target.etAffirmNewPassword = Utils.findRequiredViewAsType(source, R.id.et_affirm_new_password, "field 'etAffirmNewPassword'", EditText.class);
    target.llInput = Utils.findRequiredViewAsType(source, R.id.ll_input, "field 'llInput'", LinearLayout.class);
    // The description names both the field and the method, so a missing view reports which binding
    // needed it.
    view = Utils.findRequiredView(source, R.id.tv_forget_password, "field 'tvForgetPassword' and method 'onViewClicked'");
    target.tvForgetPassword = Utils.castView(view, R.id.tv_forget_password, "field 'tvForgetPassword'", TextView.class);
    // The view is kept in its own field so that unbind can remove its listener after the target's
    // fields are cleared.
    view2131165825 = view;
    // DebouncingOnClickListener passes a click to doClick unless another click was just handled,
    // which blunts double taps on the confirm button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_affirm, "field 'btnAffirm' and method 'onViewClicked'");
    target.btnAffirm = Utils.castView(view, R.id.btn_affirm, "field 'btnAffirm'", QMUIRoundButton.class);
    view2131165253 = view;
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
    ModificationPayActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of working on views that are
    // already nulled.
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

    // Removing the listeners drops the anonymous listeners' reference to the activity, which they
    // hold through target.
    view2131165825.setOnClickListener(null);
    view2131165825 = null;
    view2131165253.setOnClickListener(null);
    view2131165253 = null;
  }
}
