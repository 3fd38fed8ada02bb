/*
 * Shows one category of orders as a pull-to-refresh list that loads ten orders per page and opens
 * order details when a row is tapped. Construction inflates the layout and asks the refresh layout
 * to refresh itself. refresh restarts from page 1 and replaces the rows, while loadMore fetches
 * the next page and appends it. Both go through getOrderList, whose callbacks switch to the
 * activity's main thread and do nothing while no activity is set, so setActivity must follow
 * construction.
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
 * 功能：待付款的订单
 */

public class OrderPendingPageView extends ScrollView implements BaseRefreshListener {
    private PullToRefreshLayout pullToRefreshLayout; //刷新库

    private View rootView; //页面的根布局
    private ListView listView; //列表
    private OrderListAdapter orderListAdapter; //订单适配器
    /**
     * Created on the first successful response and kept afterwards. The adapter holds this same
     * object, so clearing or adding here changes the rows it shows.
     */
    private List<OrderBean> orderBeanList;
    private View noDataView;
    /**
     * Null until setActivity. The network callbacks and the item click depend on it.
     */
    private OrderListActivity activity;

    /**
     * 1-based number of the last page requested; a failed load more steps it back.
     */
    private int page = 1; // 第一页
    /**
     * Also the end-of-data threshold: a page that returns fewer items turns load more off.
     */
    private int pageSize = 10; //一页展现最多10条

    /**
     * All three constructors run the same setup.
     */
    public OrderPendingPageView(Context context) {
        super(context);
        initView();
    }

    public OrderPendingPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderPendingPageView(Context context, AttributeSet attrs, int defStyleAttr) {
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
                // Position i indexes orderBeanList directly because the adapter shows that same
                // list in the same order.
                intent.putExtra("orderId", orderBeanList.get(i).getOrderId());
                activity.startActivity(intent);
            }
        });
        noDataView = rootView.findViewById(R.id.no_data_view);
        noDataView.setVisibility(View.GONE);
        // Starts the first load on a later turn of the main loop, after setActivity.
        pullToRefreshLayout.autoRefresh(); //自动刷新
        // rootView was inflated without a parent, so it gets its layout params here. It fills this
        // scroll view, which setFillViewport stretches to the viewport.
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(rootView, rp);
    }

    @Override
    public void refresh() {
        page = 1; // 重置页面为第一页
        // Re-enables load more, since an earlier short page may have turned it off.
        pullToRefreshLayout.setCanLoadMore(true);
        //获取订单列表
        getOrderList(page, true);
    }

    @Override
    public void loadMore() {
        // The counter moves before the request; onError moves it back if the page fails.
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
        // The three string arguments are the only difference from the waiting page's request,
        // which passes "1" as the second of them.
        NetworkManager.getInstance().getOrderListByType(pageNum, pageSize, "0", "0", "1",
                new BSResponseListener<BSResponseListData<OrderBean>>() {
                    @Override
                    public void onSuccess(BSResponseListData<OrderBean> data) {
                        if (activity == null) {
                            return;
                        }
                        // Results are handled on the main thread because they change views and the
                        // list the adapter reads.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A refresh empties the old rows before appending, while a load
                                // more appends to what is already there.
                                if (isRefresh) {
                                    if (orderBeanList != null) {
                                        // This clears the list the adapter also holds, so the
                                        // adapter is told at once.
                                        orderBeanList.clear();
                                        orderListAdapter.notifyDataSetChanged();
                                    }
                                    pullToRefreshLayout.finishRefresh(); //刷新结束的动画
                                } else {
                                    pullToRefreshLayout.finishLoadMore();//加载更多结束的动画
                                }
                                if (orderBeanList == null) {
                                    orderBeanList = new ArrayList<>();
                                }
                                // A missing payload still ends the animation above but adds nothing
                                // to the list.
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
                                // Hands the adapter the list on the first success; afterwards it
                                // is the same object again.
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
                                // A failed refresh leaves any old rows in the list but still shows
                                // the no-data view.
                                if (isRefresh) {
                                    pullToRefreshLayout.finishRefresh(); //刷新结束的动画
                                    noDataView.setVisibility(View.VISIBLE);
                                } else {
                                    pullToRefreshLayout.finishLoadMore();//加载更多结束的动画
                                    // The rows stay, and the failed page is asked for again by
                                    // the next load more.
                                    page--;
                                }
                                // For either kind of request, the activity shows the error message
                                // in a dialog.
                                activity.showFailDialog(errMsg);
                            }
                        });
                        // Passes the error on to the listener's own onError after posting the view
                        // work.
                        super.onError(errCode, errMsg);
                    }
                });
    }
}
