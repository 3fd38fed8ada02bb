/*
 * Shows the user's transaction records as a pull-to-refresh list, loaded ten rows per page from
 * NetworkManager. action() starts an automatic refresh. refresh() resets to page 1 and turns
 * load-more on, and loadMore() asks for the next page. Both go through getDealRecordList, which
 * handles results on the UI thread. The activity owns dealRecordBeanList and hands the same list
 * to DealRecordListAdapter, so clearing or appending it here changes what the adapter shows once
 * the adapter is notified.
 */
package com.yp.yunpai.activity.recharge;

import android.view.View;
import android.widget.ListView;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.yp.yunpai.R;
import com.yp.yunpai.base.TitleActivity;
import com.yp.yunpai.network.NetworkManager;

import java.util.ArrayList;
import java.util.List;

import ycnet.runchinaup.core.ycimpl.data.BSResponseListData;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

/**
 * 交易记录
 */
public class DealRecordListActivity extends TitleActivity implements BaseRefreshListener {
    private PullToRefreshLayout pullToRefreshLayout;
    private ListView listView;
    private DealRecordListAdapter dealRecordListAdapter;
    private List<DealRecordBean> dealRecordBeanList;
    private View noDataView;

    /**
     * 1-based number of the last page requested. Only refresh, loadMore and a failed load-more
     * change it.
     */
    private int page = 1;
    private int pageSize = 10;

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(R.string.recode_);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.deal_record_refresh_view);
        // Load-more stays off until the first refresh turns it on.
        pullToRefreshLayout.setCanLoadMore(false);
        pullToRefreshLayout.setRefreshListener(this);
        listView = (ListView) findViewById(R.id.deal_record_listView);
        dealRecordListAdapter = new DealRecordListAdapter(this);
        listView.setAdapter(dealRecordListAdapter);

        noDataView = findViewById(R.id.no_data_view);
        noDataView.setVisibility(View.GONE);
    }

    @Override
    public void action() {
        // The first load runs as a refresh.
        pullToRefreshLayout.autoRefresh();
    }

    @Override
    public int loadLayout() {
        return R.layout.activity_deal_record_layout;
    }

    @Override
    public void refresh() {
        page = 1;
        pullToRefreshLayout.setCanLoadMore(true);
        getDealRecordList(page, true);
    }

    @Override
    public void loadMore() {
        // The page number goes up before the request is sent, and back down if it fails.
        page++;
        getDealRecordList(page, false);
    }

    /**
     * pageNo and isRefresh are final because the callbacks below read them after the request
     * returns.
     */
    private void getDealRecordList(final int pageNo, final boolean isRefresh){
        NetworkManager.getInstance().getDealRecordList(pageNo, pageSize, new BSResponseListener<BSResponseListData<DealRecordBean>>() {
            @Override
            public void onSuccess(final BSResponseListData<DealRecordBean> data) {
                // The network callback may arrive off the main thread, so all list and view
                // changes are posted to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // isRefresh true means a refresh, which replaces the rows. False means a
                        // load-more, which appends them.
                        if(isRefresh){
                            if(dealRecordBeanList != null) {
                                dealRecordBeanList.clear();
                                dealRecordListAdapter.notifyDataSetChanged();
                            }
                            pullToRefreshLayout.finishRefresh();
                        }else{
                            pullToRefreshLayout.finishLoadMore();
                        }

                        // Created on the first successful response. After that the same instance
                        // is reused and handed to the adapter.
                        if(dealRecordBeanList == null){
                            dealRecordBeanList = new ArrayList<DealRecordBean>();
                        }

                        if(data != null && data.getData() != null) {
                            dealRecordBeanList.addAll(data.getData());
                            if (dealRecordBeanList != null && !dealRecordBeanList.isEmpty()) {
                                // A short page marks the end. With pageSize 10, a page of 7 rows
                                // turns load-more off. A page of exactly 10 leaves it on, and the
                                // next request may return no rows.
                                if (data.getData().size() < pageSize) {
                                    pullToRefreshLayout.setCanLoadMore(false);
                                }
                                noDataView.setVisibility(View.GONE);
                                // Passing the same list again keeps the adapter and the activity
                                // sharing one instance.
                                dealRecordListAdapter.setDealRecordBeanList(dealRecordBeanList);
                                dealRecordListAdapter.notifyDataSetChanged();
                            }else{
                                // The empty view is shown only after a refresh. An empty load-more
                                // leaves the existing rows as they are. The refresh cleared the
                                // list the adapter shares, so the adapter is told.
                                if(isRefresh){
                                    noDataView.setVisibility(View.VISIBLE);
                                    dealRecordListAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                    }
                });
            }
            @Override
            public void onError(int code, String msg) {
                super.onError(code, msg);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if(isRefresh) {
                            pullToRefreshLayout.finishRefresh();
                        }else{
                            // The failed page is asked for again by the next load-more.
                            page--;
                            pullToRefreshLayout.finishLoadMore();
                        }
                        // The empty view is shown after either kind of failure.
                        noDataView.setVisibility(View.VISIBLE);
                    }
                });
            }
        });
    }
}
