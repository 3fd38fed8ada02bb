/*
 * A pull-to-refresh page of orders for OrderListActivity, loaded ten per page from
 * getOrderListByType with three fixed filter arguments. initView inflates the layout, connects the
 * list to an OrderListAdapter and starts an automatic refresh. refresh() and loadMore() both end
 * in getOrderList, whose callbacks run on the activity's UI thread. The adapter shares
 * orderBeanList, which a refresh clears and a load more appends to. setActivity must be called
 * before a response arrives, because callbacks return early without it and row clicks use it to
 * open OrderDetailsActivity.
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
 *      待收货订单
 */
public class OrderFinishedPageView extends ScrollView implements BaseRefreshListener{

    /**
     * Host activity used to reach the UI thread, show dialogs and start the details screen. It is
     * null until setActivity is called.
     */
    private OrderListActivity activity;

    private View rootView;

    private PullToRefreshLayout pullToRefreshLayout;

    /**
     * Created on the first successful response and handed to the adapter, so row positions index
     * straight into it.
     */
    private List<OrderBean> orderBeanList;

    private ListView listView;

    private OrderListAdapter orderListAdapter;

    /**
     * The page index starts at 1. refresh() resets it, and loadMore() advances it before
     * requesting; a failed load more steps it back.
     */
    private int page = 1;

    /**
     * A page shorter than this turns off load more. For example, a page of 7 rows turns it off.
     */
    private int pageSize = 10;

    private View noDataView;

    public OrderFinishedPageView(Context context) {
        super(context);
        initView();
    }

    public OrderFinishedPageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public OrderFinishedPageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /*
        设置Activity
     */
    public void setActivity(OrderListActivity activity) {
        this.activity = activity;
    }

    private void initView() {
        // Lets the inflated page stretch to the scroll view's full height even when the list is
        // short.
        setFillViewport(true);

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.page_order_list_layout, null);
        pullToRefreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.page_order_all_refresh_view);
        pullToRefreshLayout.setRefreshListener(this);
        listView = (ListView) rootView.findViewById(R.id.page_order_all_listView);
        orderListAdapter = new OrderListAdapter(getContext());
        listView.setAdapter(orderListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(activity, OrderDetailsActivity.class);
                // The position indexes orderBeanList, the same list the adapter shows.
                intent.putExtra("orderId", orderBeanList.get(position).getOrderId());
                activity.startActivity(intent);
            }
        });

        noDataView = rootView.findViewById(R.id.no_data_view);
        noDataView.setVisibility(View.GONE);

        // Starts the first load as soon as the view is built.
        pullToRefreshLayout.autoRefresh();

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(rootView, params);

    }

    @Override
    public void refresh() {
        page = 1;
        // Turns load more back on in case a short last page turned it off.
        pullToRefreshLayout.setCanLoadMore(true);
        getOrderList(page, true);
    }

    @Override
    public void loadMore() {
        page++;
        getOrderList(page, false);
    }

    private void getOrderList(int pageNum, final boolean isRefresh) {

        NetworkManager.getInstance().getOrderListByType(pageNum, pageSize,
                "0", "1", "2",
                new BSResponseListener<BSResponseListData<OrderBean>>() {
            @Override
            public void onSuccess(final BSResponseListData<OrderBean> data) {
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isRefresh) {
                            if (orderBeanList != null) {
                                // A successful refresh empties the old rows before adding the
                                // first page.
                                orderBeanList.clear();
                                orderListAdapter.notifyDataSetChanged();
                            }
                            pullToRefreshLayout.finishRefresh();
                        } else {
                            pullToRefreshLayout.finishLoadMore();
                        }

                        if (orderBeanList == null) {
                            orderBeanList = new ArrayList<>();
                        }
                        // A response with no data list still stops the spinner but changes nothing
                        // else.
                        if (data != null && data.getData() != null) {
                            orderBeanList.addAll(data.getData());

                            if (orderBeanList == null || orderBeanList.isEmpty()) {
                                if (isRefresh) {
                                    noDataView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Only the size of this page is checked, not a total. For example,
                                // pages of 10, 10 and then 4 rows stop load more after the third.
                                if (data.getData().size() < pageSize) {
                                    pullToRefreshLayout.setCanLoadMore(false);
                                }
                                noDataView.setVisibility(View.GONE);
                                orderListAdapter.setOrderBeanList(orderBeanList);
                                orderListAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode, final String msg) {
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The no-data view is shown on a failed refresh. A failed load more keeps
                        // the rows and steps the page back, so that page is asked for again.
                        if (isRefresh) {
                            pullToRefreshLayout.finishRefresh();
                            noDataView.setVisibility(View.VISIBLE);
                        } else {
                            pullToRefreshLayout.finishLoadMore();
                            page--;
                        }
                        activity.showFailDialog(msg);
                    }
                });

                super.onError(errorCode, msg);
            }
        });

    }
}
