/*
 * A scroll view that wraps a pull-to-refresh ListView, pages through the full order list and opens
 * an order's details when a row is tapped. The PullToRefreshLayout calls refresh and loadMore, and
 * both go through getOrderList, whose callback rebuilds or extends orderBeanList on the UI thread
 * of the activity given by setActivity. The activity must be set before results arrive, because
 * callbacks return early without it and row clicks start activities through it.
 */
package com.yp.yunpai.activity.order;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class OrderAllPageView extends ScrollView implements BaseRefreshListener {

	private OrderListActivity activity;
	private ListView listView;
	private PullToRefreshLayout pullToRefreshLayout;
	private View rootView;
	private View noDataView;

	/**
	 * Page numbers start at 1. refresh resets to 1, and loadMore increments before requesting
	 * (a failed load-more steps it back).
	 */
	private int page = 1;//第几页数据
	/**
	 * Sent as the page size and also used as the threshold that marks the last page.
	 */
	private int pageSize = 10;
	
	/**
	 * Created on the first successful response, cleared on refresh, added to on load-more, and
	 * handed to the adapter.
	 */
	private List<OrderBean> orderBeanList;
	private OrderListAdapter orderListAdapter;
	
	public OrderAllPageView(Context context) {
		super(context);
		initView();
	}

	public OrderAllPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public OrderAllPageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView();
	}

	public void setActivity(OrderListActivity activity) {
		this.activity = activity;
	}

	private void initView() {
		// Stretches the content to the viewport so the empty view and the refresh layout fill the
		// page even with few rows.
		setFillViewport(true);
		// Inflated without a parent, then added with MATCH_PARENT parameters at the end of
		// initView.
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.page_order_list_layout, null);

		pullToRefreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.page_order_all_refresh_view);
		pullToRefreshLayout.setRefreshListener(this);
		listView = (ListView) rootView.findViewById(R.id.page_order_all_listView);
		orderListAdapter = new OrderListAdapter(getContext());
		listView.setAdapter(orderListAdapter);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The row position indexes orderBeanList directly, which matches the adapter
				// because the adapter is given this same list.
				Intent intent = new Intent(activity, OrderDetailsActivity.class);
				intent.putExtra("orderId", orderBeanList.get(position).getOrderId());
				activity.startActivity(intent);
			}
		});
		noDataView = rootView.findViewById(R.id.no_data_view);
		noDataView.setVisibility(GONE);
		// The first page is requested on a later turn of the main loop, after setActivity.
		pullToRefreshLayout.autoRefresh();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		addView(rootView, layoutParams);
	}

	@Override
	public void refresh() {
		page = 1;
		// Turns load-more back on, since a short page earlier may have turned it off.
		pullToRefreshLayout.setCanLoadMore(true);
		getOrderList(page, true);
	}

	@Override
	public void loadMore() {
		page++;
		getOrderList(page, false);
	}

	private void getOrderList(int pageNum, final boolean isRefresh) {
		//获取全部订单列表
		NetworkManager.getInstance().getOrderListByType(pageNum, pageSize, "", "", "", new BSResponseListener<BSResponseListData<OrderBean>>() {
			@Override
			public void onSuccess(final BSResponseListData<OrderBean> data) {
				if (activity == null) return;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A refresh clears the old rows before new ones are added; both branches
						// stop the spinner before the null check, so an empty response cannot
						// leave it running.
						if (isRefresh) {
							if (orderBeanList != null) {
								orderBeanList.clear();
								orderListAdapter.notifyDataSetChanged();
							}
							pullToRefreshLayout.finishRefresh();
						} else {
							pullToRefreshLayout.finishLoadMore();
						}

						if (orderBeanList == null) {
							orderBeanList = new ArrayList<OrderBean>();
						}
						if (data == null || data.getData() == null){
							return;
						}
						orderBeanList.addAll(data.getData());
						// Reached only when the list holds nothing at all; only a refresh shows
						// the no-data view.
						if (orderBeanList == null || orderBeanList.isEmpty()) {
							if (isRefresh) {
								noDataView.setVisibility(VISIBLE);
							}
							return;
						}
						// With pageSize 10, a page of 7 rows marks the end and turns off
						// load-more; a full page of 10 leaves it on, and the next request returns
						// 0 rows and turns it off.
						if (data.getData().size() < pageSize) {//数据加载完了
							pullToRefreshLayout.setCanLoadMore(false);
						}
						noDataView.setVisibility(GONE);
						orderListAdapter.setOrderBeanList(orderBeanList);
						orderListAdapter.notifyDataSetChanged();
					}
				});
			}

			@Override
			public void onError(int errorCode, final String msg) {
				if (activity == null) return;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// A failed refresh shows the empty view; a failed load-more keeps the rows
						// and steps page back, so the next load-more asks for that page again.
						// Either shows a fail dialog.
						if (isRefresh) {
							pullToRefreshLayout.finishRefresh();
							noDataView.setVisibility(VISIBLE);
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
