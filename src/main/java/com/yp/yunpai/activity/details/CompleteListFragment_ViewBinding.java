/*
 * ButterKnife binding for CompleteListFragment: the constructor finds rv_complete in the given
 * view, checks that it is a RecyclerView and stores it in the fragment, and unbind clears that
 * field again.
 */
package com.yp.yunpai.activity.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yp.yunpai.R;

public class CompleteListFragment_ViewBinding implements Unbinder {
  private CompleteListFragment target;

  @UiThread
  public CompleteListFragment_ViewBinding(CompleteListFragment target, View source) {
    this.target = target;

    target.rvComplete = Utils.findRequiredViewAsType(source, R.id.rv_complete, "field 'rvComplete'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CompleteListFragment target = this.target;
    // Unbinding twice throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvComplete = null;
  }
}
