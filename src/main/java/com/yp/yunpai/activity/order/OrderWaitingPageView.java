/*
 * Lists the orders of one category in a pull-to-refresh list, ten per page, and opens a tapped
 * order's details. initView builds the layout and triggers an automatic refresh. refresh resets to
 * page 1 and replaces the rows, while loadMore asks for the next page and appends. getOrderList
 * serves both and applies results on the activity's main thread. Until setActivity supplies the
 * activity, responses are dropped without touching the views. The adapter reads the same orders
 * list this view fills.
 */
package com.yp.yunpai.activity.order;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.yp.yunpai.R;
import com.yp.yunpai.network.NetworkManager;

import java.util.ArrayList;
import java.util.List;

import ycnet.runchinaup.core.ycimpl.data.BSResponseListData;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

/**
 * 功能：待发货的订单
 */

public class OrderWaitingPageView extends ScrollView implements BaseRefreshListener {
    private PullToRefreshLayout pullToRefreshLayout; //刷新库
    private View rootView; //页面的根布局
    private ListView listView; //列表
    private OrderListAdapter orderListAdapter; //订单适配器
    /**
     * Lazily created on the first successful response. The adapter shares this object, so changes
     * here are what the rows display.
     */
    private List<OrderBean> orderBeanList;
    private View noDataView;
    /**
     * Set after construction. Clicks and both network callbacks use it.
     */
    private OrderListActivity activity;

    /**
     * 1-based number of the last page requested; refresh resets it and a failed load more steps
     * it back.
     */
    private int page = 1; // 第一页
    /**
     * A response shorter than this means the last page has been reached.
     */
    private int pageSize = 10; //一页展现最多10条

    /**
     * Every constructor ends in the same initView setup.
     */
    public OrderWaitingPageView(Context context) {
        super(context);
        initView();
    }

    public OrderWaitingPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderWaitingPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setActivity(OrderListActivity activity) {
        this.activity = activity;
    }

    /**
     * 初始化View
     */
    private void initView() {
        setFillViewport(true);
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.page_order_list_layout, null);
        pullToRefreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.page_order_all_refresh_view);
        pullToRefreshLayout.setRefreshListener(this); //关联刷新库的接口
        listView = (ListView) rootView.findViewById(R.id.page_order_all_listView);
        orderListAdapter = new OrderListAdapter(getContext());
        listView.setAdapter(orderListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                //点击某个订单，跳转至订单详情
                Intent intent = new Intent(activity, OrderDetailsActivity.class);
                // The tapped position maps straight onto orderBeanList because the adapter draws
                // that list in order.
                intent.putExtra("orderId", orderBeanList.get(i).getOrderId());
                activity.startActivity(intent);
            }
        });
        noDataView = rootView.findViewById(R.id.no_data_view);
        noDataView.setVisibility(View.GONE);
        // The first load is triggered on a later turn of the main loop, after setActivity is called.
        pullToRefreshLayout.autoRefresh(); //自动刷新
        // Gives the parentless inflated root full-size params so it fills this scroll view.
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(rootView, rp);
    }

    @Override
    public void refresh() {
        page = 1; // 重置页面为第一页
        // An earlier short page may have disabled load more, so a refresh turns it back on.
        pullToRefreshLayout.setCanLoadMore(true);
        //获取订单列表
        getOrderList(page, true);
    }

    @Override
    public void loadMore() {
        // Advances before requesting; a failed request steps it back in onError.
        page++;
        getOrderList(page, false);
    }

    /**
     * 获取订单列表
     *
     * @param pageNum   页码
     * @param isRefresh true代表刷新用的 false代表加载更多用
     */
    private void getOrderList(int pageNum, boolean isRefresh) {
        // Differs from the pending page's request only in the second string argument, "1" here
        // instead of "0".
        NetworkManager.getInstance().getOrderListByType(pageNum, pageSize, "0", "1", "1",
                new BSResponseListener<BSResponseListData<OrderBean>>() {
                    @Override
                    public void onSuccess(BSResponseListData<OrderBean> data) {
                        if (activity == null) {
                            return;
                        }
                        // Moves to the main thread, where the views and the adapter's list are
                        // changed.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Refresh replaces the rows, while load more keeps them and adds
                                // to the end.
                                if (isRefresh) {
                                    if (orderBeanList != null) {
                                        // Clearing changes the list the adapter already holds, so
                                        // the adapter is notified right away.
                                        orderBeanList.clear();
                                        orderListAdapter.notifyDataSetChanged();
                                    }
                                    pullToRefreshLayout.finishRefresh(); //刷新结束的动画
                                } else {
                                    pullToRefreshLayout.finishLoadMore();//加载更多结束的动画
                                }
                                // Created on the first successful response.
                                if (orderBeanList == null) {
                                    orderBeanList = new ArrayList<>();
                                }
                                // With no payload, the animation above has still ended, but no
                                // rows are added.
                                if (data == null || data.getData() == null) {
                                    return;
                                }
                                orderBeanList.addAll(data.getData());
                                //如果数据为空
                                if (orderBeanList == null || orderBeanList.isEmpty()) {
                                    if (isRefresh) {
                                        noDataView.setVisibility(View.VISIBLE);
                                    }
                                    return;
                                }
                                //如果回来的数据少于请求的页面大小，代表已经没有更多数据了
                                if (data.getData().size() < pageSize) {
                                    pullToRefreshLayout.setCanLoadMore(false);
                                }
                                noDataView.setVisibility(View.GONE);
                                // Gives the adapter the list on first success; afterwards this is
                                // the same object again.
                                orderListAdapter.setOrderBeanList(orderBeanList);
                                orderListAdapter.notifyDataSetChanged();
                            }
                        });

                    }

                    @Override
                    public void onError(int errCode, final String errMsg) {
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On a failed refresh, the no-data view shows even if older rows
                                // remain in the list.
                                if (isRefresh) {
                                    pullToRefreshLayout.finishRefresh(); //刷新结束的动画
                                    noDataView.setVisibility(View.VISIBLE);
                                } else {
                                    pullToRefreshLayout.finishLoadMore();//加载更多结束的动画
                                    // The rows stay, and the failed page is asked for again by
                                    // the next load more.
                                    page--;
                                }
                                // The activity shows the error message in a dialog for both
                                // refresh and load more.
                                activity.showFailDialog(errMsg);
                            }
                        });
                        // Forwards the error to the base listener after the view work has been
                        // posted.
                        super.onError(errCode, errMsg);
                    }
                });
    }
}
