/*
 * Wires GoodsTypeFragment to its layout. The constructor looks up each required view by id and
 * casts it into the fragment's field. It also gives the search area a debounced click listener
 * that calls onViewClicked. unbind undoes all of this and may run only once.
 */
package com.yp.yunpai.activity.type;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.yp.yunpai.R;

public class GoodsTypeFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private GoodsTypeFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View llSearchView;

  @UiThread
  public GoodsTypeFragment_ViewBinding(final GoodsTypeFragment target, View source) {
    this.target = target;

    View view;
    target.rvGoodsType = Utils.findRequiredViewAsType(source, R.id.rv_goods_type, "field 'rvGoodsType'", RecyclerView.class);
    target.rvGoodsList = Utils.findRequiredViewAsType(source, R.id.rv_goods_list, "field 'rvGoodsList'", RecyclerView.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", PullToRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_search, "method 'onViewClicked'");
    llSearchView = view;
    // The debouncing listener keeps rapid repeated taps from each opening the search screen.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsTypeFragment target = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvGoodsType = null;
    target.rvGoodsList = null;
    target.refreshView = null;

    llSearchView.setOnClickListener(null);
    llSearchView = null;
  }
}
