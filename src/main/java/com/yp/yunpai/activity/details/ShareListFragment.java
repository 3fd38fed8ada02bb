/*
 * Shows a paged list of shares for one goods id, fetched through NetworkManager. onActivityCreated
 * loads page 1, and initRVShareList builds a fresh adapter with that page. The adapter's load-more
 * callback then calls loadMoreList, which bumps currentPageNum and appends the next page. Results
 * arrive in a network callback and are applied on the UI thread, with currentPageNum and hasMore
 * as the state shared between these steps.
 */
package com.yp.yunpai.activity.details;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yp.yunpai.R;
import com.yp.yunpai.base.BaseActivity;
import com.yp.yunpai.base.BaseFragment;
import com.yp.yunpai.network.NetworkManager;
import com.yp.yunpai.utils.CKLogUtils;

import java.util.List;

import ycnet.runchinaup.core.ycimpl.data.BSResponseListData;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

public class ShareListFragment extends BaseFragment {
    private ShareListAdapter shareListAdapter;
    private static final String TAG = "ShareListFragment";
    @BindView(R.id.rv_share_list)
    RecyclerView rvShareList;
    private Unbinder bind;
    private View rootView;
    private View emptyView;
    /**
     * 商品id
     */
    private String goodsId;
    /**
     * 每页请求条数
     */
    private int pageSizeLimit = 8;
    /**
     * 当前页码
     */
    private int currentPageNum = 1;
    /**
     * list是否有更多
     */
    private boolean hasMore = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_share_list, container, false);
        bind = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Callers pass a Bundle with the "goodsId" string key.
     */
    public static ShareListFragment newInstant(Bundle args) {
        ShareListFragment shareListFragment = new ShareListFragment();
        shareListFragment.setArguments(args);
        return shareListFragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        CKLogUtils.loge("ShareListFragment onActivityCreated");
        super.onActivityCreated(savedInstanceState);
        // The arguments must hold "goodsId". The first page loads once the activity is created,
        // also when the view is created again, and replaces any earlier list.
        goodsId = getArguments().getString("goodsId");
        currentPageNum = 1;
        shareList(currentPageNum, false);
    }
    /**
     * 设置RecycleView可滑动
     */
    public void setRVScrollingEnabled(boolean isScrollingEnabled) {
        // The field is null before the view is bound and after onDestroyView, so the call does
        // nothing at those times.
        if (rvShareList != null) {
            rvShareList.setNestedScrollingEnabled(isScrollingEnabled);
        }
    }

    /**
     * 设置RecycleView回到顶部
     */
    public void setRVBackTop() {
        // Only the list scrolls; the page counter keeps the pages already loaded.
        if (rvShareList != null) {
            rvShareList.smoothScrollToPosition(0);
        }
    }

    /**
     * 分享列表
     */
    public void shareList(final int pageNum, final boolean isLoadMore) {
        CKLogUtils.loge("ShareListFragment shareList");
        // pageNum starts at 1. isLoadMore decides whether the result is appended to the current
        // adapter or replaces the list with a new adapter.
        NetworkManager.getInstance().shareList(goodsId, pageNum, pageSizeLimit, new BSResponseListener<BSResponseListData<ShareListBean>>() {
            @Override
            public void onSuccess(final BSResponseListData<ShareListBean> mListData) {
                // A detached fragment has no activity, so the result is dropped.
                if (getActivity() == null) {
                    return;
                }
                // The listener may run off the main thread, so all view and adapter work is posted
                // to the UI thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<ShareListBean> list = mListData.getData();
                        // A full page suggests more rows may follow. With a limit of 8, a page of
                        // 8 rows keeps hasMore true and a page of 5 sets it false. When the total
                        // is an exact multiple of 8, one extra request returns a short page and
                        // paging then stops.
                        if (list.size() == pageSizeLimit) {
                            hasMore = true;

                        } else {
                            hasMore = false;

                        }
                        if (isLoadMore) {
                            // Within this class, load-more requests come only from the adapter's
                            // own listener, so shareListAdapter is already set here.
                            shareListAdapter.addData(list);
                            shareListAdapter.loadMoreComplete();
                        } else {
                            initRVShareList(list);
                        }
                        CKLogUtils.loge(list.toString());
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                // The base handler runs first, and the UI update is then posted just as on the
                // success path.
                super.onError(code, msg);
                if (getActivity() == null) return;
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isLoadMore) {
                            // the failed page is requested again on retry
                            currentPageNum--;
                            shareListAdapter.loadMoreFail();
                        } else {
                            // A failed first page shows the empty view.
                            initRVShareList(null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds a new adapter on each call, so a first-page load replaces any earlier list along with
     * its load-more state.
     */
    private void initRVShareList(List<ShareListBean> list) {
        CKLogUtils.loge("ShareListFragment initRVShareList");
        // The view was destroyed while the request ran: the new view loads page 1 again.
        if (rvShareList == null) return;
        // Nested scrolling starts off, and setRVScrollingEnabled can switch it on later.
        rvShareList.setNestedScrollingEnabled(false);
        rvShareList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        shareListAdapter = new ShareListAdapter(R.layout.item_details_share_list, (BaseActivity) getContext());
        // Inflated against rootView for its layout parameters but not attached, because the
        // adapter shows it when there is no data.
        emptyView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.include_no_data_layout, (ViewGroup) rootView, false);
        shareListAdapter.setEmptyView(emptyView);
        // Passing rvShareList lets the adapter ask for more rows when the list reaches its end.
        // When hasMore is false, the end-of-list footer is shown instead.
        shareListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (hasMore) {
                    loadMoreList();
                } else {
                    shareListAdapter.loadMoreEnd();
                }
            }
        }, rvShareList);
        rvShareList.setAdapter(shareListAdapter);
        if (list == null || list.isEmpty()) {
            shareListAdapter.setEmptyView(emptyView);
        } else {
            shareListAdapter.setNewData(list);
        }
    }

    private void loadMoreList() {
        // Advanced before the request so that the error path in the callback can step it back.
        currentPageNum++;
        shareList(currentPageNum, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Afterwards rvShareList is null, which the null checks in the public methods and in
        // initRVShareList rely on.
        bind.unbind();
    }
}
