/*
 * Shows a paged list of completed purchases for one goodsId, each row with a round avatar, user
 * name, pay time, paid price and a percent worked out from the market and paid prices. The first
 * page is requested once the host activity is created, and later pages are requested by the
 * adapter's load-more callback through loadMoreList, which advances currentPageNum before calling
 * getCompleteList. Network results are handed to the UI thread. There a first page builds a fresh
 * adapter in initRVCompleteList, while a later page is appended to the existing one. rvComplete is
 * set by the ButterKnife binding and cleared in onDestroyView, so the code that touches it checks
 * for null.
 */
package com.yp.yunpai.activity.details;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yp.yunpai.R;
import com.yp.yunpai.base.BaseFragment;
import com.yp.yunpai.network.NetworkManager;
import com.yp.yunpai.utils.CKLogUtils;

import java.util.List;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.process.CircleImageProcessor;

import ycnet.runchinaup.core.ycimpl.data.BSResponseListData;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

public class CompleteListFragment extends BaseFragment {
    @BindView(R.id.rv_complete)
    RecyclerView rvComplete;
    private String goodsId;
    private View rootView;
    /**
     * Used both as the page size sent to the server and as the threshold for hasMore: a page of
     * exactly 8 rows means another page may exist.
     */
    private int pageSizeLimit = 8;
    /**
     * 1-based number of the last page requested; reset to 1 in onActivityCreated and raised by
     * loadMoreList.
     */
    private int currentPageNum = 1;
    /**
     * Set from the size of the latest response and read only by the load-more listener.
     */
    private boolean hasMore = true;
    /**
     * Null until the first response arrives, and replaced each time initRVCompleteList runs.
     */
    private BaseQuickAdapter<CompleteListBean, BaseViewHolder> completeListAdapter;
    private View emptyView;
    private Unbinder bind;

    /**
     * The fragment must be created with arguments holding a "goodsId" string, because
     * onActivityCreated reads them without a null check.
     */
    public static CompleteListFragment newInstant(Bundle bundle) {
        CompleteListFragment fragment = new CompleteListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_complete_list, container, false);
        // The Unbinder is kept so onDestroyView can clear rvComplete again.
        bind = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        goodsId = arguments.getString("goodsId");
        // Reset so that a recreated view starts again from page 1 rather than continuing the old
        // count.
        currentPageNum = 1;
        getCompleteList(currentPageNum, false);
    }

    /**
     * Lets the host turn nested scrolling on or off; a call made before the view exists or after
     * it is destroyed does nothing.
     */
    public void setRVScrollingEnabled(boolean enabled) {
        if (rvComplete != null) {
            rvComplete.setNestedScrollingEnabled(enabled);
        }
    }

    public void setRVBackTop() {
        if (rvComplete != null) {
            // Only the list scrolls; the counter keeps the pages already loaded, so the next
            // load-more asks for the page after them.
            rvComplete.smoothScrollToPosition(0);
        }
    }

    /**
     * Requests one page for goodsId, sending the page number and size as strings. isLoadMore
     * decides what the result does: false replaces the whole list through initRVCompleteList, and
     * true appends to the existing adapter or marks its load-more as failed. Callbacks that arrive
     * with no activity attached are dropped; the rest run on the UI thread because they touch
     * views and the adapter.
     */
    private void getCompleteList(int pageNum, final boolean isLoadMore) {
        NetworkManager.getInstance().getCompleteList(goodsId, String.valueOf(pageNum), String.valueOf(pageSizeLimit), new BSResponseListener<BSResponseListData<CompleteListBean>>() {
            @Override
            public void onError(int errorCode, String msg) {
                super.onError(errorCode, msg);
                if (getActivity() == null) {
                    return;
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A failed later page keeps the rows already loaded and marks
                            // load-more as failed; the counter goes back, so a retry asks for the
                            // same page. A failed first page shows the empty view.
                            if (isLoadMore) {
                                currentPageNum--;
                                completeListAdapter.loadMoreFail();
                            } else {
                                initRVCompleteList(null);
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess(final BSResponseListData<CompleteListBean> bsResponseListData) {
                if (getActivity() == null) {
                    return;
                } else {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            List<CompleteListBean> datas = bsResponseListData.getData();
                            // Example: 8 rows give hasMore true, so the next scroll to the end
                            // requests another page; 5 rows give false, so the next request is
                            // ended with loadMoreEnd. A last page of exactly 8 rows costs one more
                            // request, which returns 0 rows.
                            if (datas.size() == pageSizeLimit) {
                                hasMore = true;
                            } else {
                                hasMore = false;
                            }

                            if (isLoadMore) {
                                completeListAdapter.addData(datas);
                                // Ends the load-more state so the adapter can ask again at the
                                // next scroll to the end.
                                completeListAdapter.loadMoreComplete();
                            } else {
                                initRVCompleteList(datas);
                            }
                            CKLogUtils.loge(datas.toString());
                        }
                    });
                }
            }
        });
    }

    private void initRVCompleteList(List<CompleteListBean> completeList) {
        // The view was destroyed while the request ran: the new view loads page 1 again.
        if (rvComplete == null) {
            return;
        }
        // Nested scrolling starts off; setRVScrollingEnabled is how the host changes it later.
        rvComplete.setNestedScrollingEnabled(false);

        rvComplete.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.VERTICAL, false));

        // A new adapter is built on each first-page load, dropping the rows and load-more state of
        // any previous one.
        completeListAdapter = new BaseQuickAdapter<CompleteListBean, BaseViewHolder>(R.layout.item_complete_list) {
            @Override
            protected void convert(BaseViewHolder helper, CompleteListBean item) {
                SketchImageView image = helper.getView(R.id.iv_post);
                image.getOptions().setProcessor(CircleImageProcessor.getInstance());
                image.getOptions().setLoadingImage(R.mipmap.icon_user_default).setErrorImage(R.mipmap.icon_user_default);
                image.displayImage(item.getHeadUrl());

                TextView userName = helper.getView(R.id.tv_user_name);
                TextView payPrice = helper.getView(R.id.tv_price_pay);
                TextView percent = helper.getView(R.id.tv_percent);
                TextView completeTime = helper.getView(R.id.tv_complete_time);

                completeTime.setText(item.getPayTime());

                userName.setText(item.getUserName());

                String priceMarket = item.getPriceMarket();
                String pricePay = item.getPricePay();
                payPrice.setText(mContext.getString(R.string.price_pay_, pricePay));

                // The percent view is only filled when both prices are present, else cleared.
                if (priceMarket != null && pricePay != null) {
                    // Percent of the market price not paid, to two decimals: a market price of 200
                    // and a pay price of 50 give (200 - 50) / 200 * 100 = 75, shown as "75.00". A
                    // price string that is not a number makes Float.valueOf throw
                    // NumberFormatException.
                    String percentStr = String.format("%.2f", ((Float.valueOf(priceMarket) - Float.valueOf(pricePay)) / Float.valueOf(priceMarket)) * 100);
                    percent.setText(mContext.getString(R.string.percent_, percentStr) + "%");
                } else {
                    percent.setText("");
                }
            }
        };

        // rootView is passed only so the empty view gets layout params; attachToRoot is false, so
        // the adapter decides where the view goes.
        emptyView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.include_no_data_layout, (ViewGroup) rootView, false);
        completeListAdapter.setEmptyView(emptyView);

        // The adapter calls this when rvComplete, passed as the second argument, is scrolled to
        // its last row.
        completeListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (hasMore) {
                    loadMoreList();
                } else {
                    completeListAdapter.loadMoreEnd();
                }
            }
        }, rvComplete);

        rvComplete.setAdapter(completeListAdapter);
        // Null stands for both a failed first page and an empty response, so both end up showing
        // the empty view.
        if (completeList == null || completeList.isEmpty()) {
            completeListAdapter.setEmptyView(emptyView);
        } else {
            completeListAdapter.setNewData(completeList);
        }
    }

    private void loadMoreList() {
        // Example: with pages 1 and 2 shown, this asks for page 3.
        currentPageNum++;
        getCompleteList(currentPageNum, true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls rvComplete, which is why the methods above check it before use.
        bind.unbind();
    }

}
