/*
 * Connects SearchActivity's view fields to views found by id under a given root, and sends clicks
 * on the cancel text and the delete icon to its onViewClicked through debouncing listeners. The
 * one-argument constructor uses the activity window's decor view as that root. unbind clears every
 * field and both listeners, and can run only once; a second call throws IllegalStateException.
 */
package com.yp.yunpai.activity.search;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.yp.yunpai.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  /**
   * Kept only so unbind can remove their click listeners.
   */
  private View tvCancelView;
  private View ivDeleteView;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with an exception naming the field if the id is missing from the
    // layout or has the wrong view type.
    target.searchEditTxt = Utils.findRequiredViewAsType(source, R.id.search_editTxt, "field 'searchEditTxt'", EditText.class);
    target.llSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'llSearch'", LinearLayout.class);
    // The cancel view is looked up once, then cast for the field and given the click listener.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tvCancel' and method 'onViewClicked'");
    target.tvCancel = Utils.castView(view, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    tvCancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.tvRecentSearch = Utils.findRequiredViewAsType(source, R.id.tv_recent_search, "field 'tvRecentSearch'", TextView.class);
    target.tvEmptySearch = Utils.findRequiredViewAsType(source, R.id.tv_empty_search, "field 'tvEmptySearch'", TextView.class);
    target.rvSearchHot = Utils.findRequiredViewAsType(source, R.id.rv_search_hot, "field 'rvSearchHot'", RecyclerView.class);
    target.rvSearchHistory = Utils.findRequiredViewAsType(source, R.id.rv_search_history, "field 'rvSearchHistory'", RecyclerView.class);
    target.rvSearchResult = Utils.findRequiredViewAsType(source, R.id.rv_search_result, "field 'rvSearchResult'", RecyclerView.class);
    target.llSearchBefore = Utils.findRequiredViewAsType(source, R.id.ll_search_before, "field 'llSearchBefore'", LinearLayout.class);
    target.refreshView = Utils.findRequiredViewAsType(source, R.id.refresh_view, "field 'refreshView'", PullToRefreshLayout.class);
    target.tvHotWord = Utils.findRequiredViewAsType(source, R.id.tv_hot_word, "field 'tvHotWord'", TextView.class);
    // The delete icon has no field in the activity; only its view is kept here, for unbind.
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'onViewClicked'");
    ivDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // Clearing target first marks the binding as used, so any later call to unbind reaches the
    // throw above.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.searchEditTxt = null;
    target.llSearch = null;
    target.tvCancel = null;
    target.tvRecentSearch = null;
    target.tvEmptySearch = null;
    target.rvSearchHot = null;
    target.rvSearchHistory = null;
    target.rvSearchResult = null;
    target.llSearchBefore = null;
    target.refreshView = null;
    target.tvHotWord = null;

    tvCancelView.setOnClickListener(null);
    tvCancelView = null;
    ivDeleteView.setOnClickListener(null);
    ivDeleteView = null;
  }
}
