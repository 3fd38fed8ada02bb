/*
 * Shows the user's own shown orders in a pull-to-refresh list, fetched ten per page. action
 * triggers the layout's auto refresh. refresh and loadMore both go through getMineShowOrderList.
 * On success it clears the rows on a refresh, appends the page, and turns off load-more once a
 * short page arrives. The page counter is shared state: loadMore advances it before the request,
 * and a failed load-more moves it back, so the next attempt asks for the same page.
 */
package com.yp.yunpai.activity.show;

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
 * 我的晒单
 */
public class ShowOrderListActivity extends TitleActivity implements BaseRefreshListener {
    private View noDataView;
    private ListView listView;
    private ShowOrderListAdapter showOrderListAdapter;
    private List<ShowOrderBean> showOrderBeanList;
    private PullToRefreshLayout pullToRefreshLayout;

    /**
     * Pages are numbered from 1, and a refresh resets to 1. A failed load-more steps back.
     */
    private int page = 1;
    /**
     * Rows per request; a page with fewer rows marks the end of the list.
     */
    private int pageSize = 10;

    @Override
    public int loadLayout() {
        return R.layout.activity_mine_show_order_list_layout;
    }

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(R.string.my_show);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.mine_show_order_refresh_view);
        pullToRefreshLayout.setRefreshListener(this);

        listView = (ListView) findViewById(R.id.mine_show_order_listView);
        showOrderListAdapter = new ShowOrderListAdapter(this);
        showOrderListAdapter.setShowOrderListActivity(this);
        listView.setAdapter(showOrderListAdapter);

        noDataView = findViewById(R.id.no_data_view);
        // Hidden until a load shows there is nothing to list.
        noDataView.setVisibility(View.GONE);
    }

    @Override
    public void action() {
        pullToRefreshLayout.autoRefresh();
    }

    @Override
    public void refresh() {
        page = 1;
        // Load-more is turned back on here because an earlier short page may have turned it off.
        pullToRefreshLayout.setCanLoadMore(true);
        getMineShowOrderList(page, true);
    }

    @Override
    public void loadMore() {
        // The pre-increment both sends the next page number and stores it in page, so page 1 is
        // followed by 2, then 3.
        getMineShowOrderList(++page, false);
    }

    /**
     * 获取我的晒单列表
     *
     * @param page      页码
     * @param isRefresh 是否为下拉刷新
     */
    private void getMineShowOrderList(int page, final boolean isRefresh) {
        NetworkManager.getInstance().getMineShowOrderList(page, pageSize, new BSResponseListener<BSResponseListData<ShowOrderBean>>() {
            @Override
            public void onSuccess(BSResponseListData<ShowOrderBean> data) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A refresh empties the rows before the new first page is added and
                        // notifies at once. This way the list view learns of the clear even when
                        // the response then brings no data.
                        if (isRefresh) {
                            if (showOrderBeanList != null) {
                                showOrderBeanList.clear();
                                showOrderListAdapter.notifyDataSetChanged();
                            }
                            pullToRefreshLayout.finishRefresh();
                        } else {
                            pullToRefreshLayout.finishLoadMore();
                        }
                        if (showOrderBeanList == null) {
                            showOrderBeanList = new ArrayList<>();
                        }
                        // A null response or null data adds no rows and leaves the no-data view as
                        // it was.
                        if (data == null || data.getData() == null) {
                            return;
                        }
                        showOrderBeanList.addAll(data.getData());
                        // When the list is still empty after appending, a refresh shows the
                        // no-data view. The method returns before load-more can be turned off.
                        if (showOrderBeanList == null || showOrderBeanList.isEmpty()) {
                            if (isRefresh) {
                                noDataView.setVisibility(View.VISIBLE);
                            }
                            return;
                        }

                        // Example: with pageSize 10, a page of 7 rows turns load-more off. An
                        // empty load-more page does too, since 0 is below 10.
                        if (data.getData().size() < pageSize) {
                            pullToRefreshLayout.setCanLoadMore(false);
                        }
                        noDataView.setVisibility(View.GONE);
                        showOrderListAdapter.setShowOrderBeanList(showOrderBeanList);
                        showOrderListAdapter.notifyDataSetChanged();
                    }
                });
            }

            @Override
            public void onError(int code, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any error stops the spinner. A failed refresh shows the no-data view; a
                        // failed load-more keeps the rows and steps page back to ask for it again.
                        if (isRefresh) {
                            pullToRefreshLayout.finishRefresh();
                            noDataView.setVisibility(View.VISIBLE);
                        } else {
                            pullToRefreshLayout.finishLoadMore();
                            ShowOrderListActivity.this.page--;
                        }
                    }
                });

                super.onError(code, msg);
            }
        });
    }
}
