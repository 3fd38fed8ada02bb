/*
 * Shows the user's ended auctions as a pull-to-refresh grid that loads 10 items per page through
 * NetworkManager. refresh resets page to 1 and loadMore advances it. Both call getMyGoodsList,
 * whose callbacks move to the UI thread through the activity. There they rebuild or extend
 * auctionBeanList, push it to the grid adapter, and toggle the no-data view and the load-more
 * switch. The page counter, the list and the activity are shared by these callbacks and the
 * item-click handler. Tapping a cell opens DetailsActivity with that auction's id.
 */
package com.yp.yunpai.activity.auction;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.details.DetailsActivity;
import com.yp.yunpai.comm.AuctionHistoryBean;
import com.yp.yunpai.comm.AuctionStatus;
import com.yp.yunpai.comm.AuctionedGridAdapter;
import com.yp.yunpai.network.NetworkManager;

import java.util.ArrayList;
import java.util.List;

import ycnet.runchinaup.core.ycimpl.data.BSResponseListData;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

public class AuctionedPageView extends ScrollView implements BaseRefreshListener {
    private View rootView;
    private PullToRefreshLayout pullToRefreshLayout;
    private GridView gridView;
    private AuctionedGridAdapter auctionGridAdapter;

    private View noDataView;
    /**
     * 1-based page counter: refresh sets it to 1, loadMore raises it, and a failed load-more
     * lowers it again.
     */
    private int page = 1;
    /**
     * Sent as the request size and also used as the last-page test: a page with fewer items than
     * this turns off load-more.
     */
    private int pageSize = 10;

    private FragmentActivity activity;
    /**
     * Stays null until the first successful response creates it, and it is the same list the
     * adapter is given. Grid positions therefore index straight into it.
     */
    private List<AuctionHistoryBean> auctionBeanList;

    public AuctionedPageView(Context context) {
        super(context);
        initView();
    }

    public AuctionedPageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AuctionedPageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Lets the inflated content stretch to the full height even when the grid has few or no
        // rows, so the pull area and the no-data view still fill the page.
        setFillViewport(true);
        // Inflated without a parent; it is attached below by addView with match-parent size.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.page_auctioned_layout, null);
        pullToRefreshLayout = rootView.findViewById(R.id.auctioned_refresh_view);
        pullToRefreshLayout.setRefreshListener(this);
        gridView = rootView.findViewById(R.id.auctioned_listView);
        auctionGridAdapter = new AuctionedGridAdapter(getContext());
        gridView.setAdapter(auctionGridAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(activity, DetailsActivity.class);
                // Relies on setActivity having run, and on the position matching auctionBeanList,
                // which holds because the adapter is handed this same list.
                intent.putExtra("auctionId", auctionBeanList.get(position).getAuctionId());
                activity.startActivity(intent);
            }
        });

        noDataView = rootView.findViewById(R.id.no_data_view);
        noDataView.setVisibility(View.GONE);

        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        addView(rootView, ll);

        // The first load starts on a later turn of the main loop. Its result is shown only if setActivity has
        // run by the time the response arrives, because onSuccess and onError drop it while activity is null.
        pullToRefreshLayout.autoRefresh();
    }

    public void setActivity(FragmentActivity fragmentActivity){
        this.activity = fragmentActivity;
    }

    @Override
    public void refresh() {
        page = 1;
        // A previous short page may have turned load-more off, so a fresh load from page 1 turns
        // it back on.
        pullToRefreshLayout.setCanLoadMore(true);
        getMyGoodsList(page, true);
    }

    @Override
    public void loadMore() {
        // Pre-increment asks for the next page. For example, after page 1 has loaded, this
        // requests page 2 and page stays 2.
        getMyGoodsList(++page, false);
    }

    /**
     * 获取数据
     */
    private void getMyGoodsList(int pageNumber, final boolean isRefresh) {
        // Requests ended auctions; the page number and size are sent as strings, for example "2"
        // and "10".
        NetworkManager.getInstance().getMyGoodsList(AuctionStatus.AUCTION_END, "" + pageNumber, "" + pageSize, new BSResponseListener<BSResponseListData<AuctionHistoryBean>>() {

            @Override
            public void onSuccess(final BSResponseListData<AuctionHistoryBean> data) {
                if(activity!=null){
                    // Every list, adapter and view change below is posted to the UI thread through
                    // the activity.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isRefresh) {
                                // On refresh the old rows are cleared first, so the new page 1
                                // replaces them instead of being appended.
                                if (auctionBeanList != null) {
                                    auctionBeanList.clear();
                                    auctionGridAdapter.notifyDataSetChanged();
                                }
                                // Closes whichever indicator started this request, the pull-down
                                // one or the load-more one.
                                pullToRefreshLayout.finishRefresh();
                            } else {
                                pullToRefreshLayout.finishLoadMore();
                            }
                            if(auctionBeanList == null){
                                auctionBeanList = new ArrayList<>();
                            }
                            if(data != null && data.getData() != null){
                                // Load-more results are appended, so after two full pages the list
                                // holds 20 rows.
                                auctionBeanList.addAll(data.getData());
                                if(auctionBeanList != null && !auctionBeanList.isEmpty()){
                                    // Checks this page's size, not the total: a third page of 4
                                    // items turns load-more off, while 10 items leaves it on.
                                    if(data.getData().size() < pageSize){
                                        pullToRefreshLayout.setCanLoadMore(false);
                                    }
                                    noDataView.setVisibility(View.GONE);
                                    auctionGridAdapter.setAuctionBeanList(auctionBeanList);
                                    auctionGridAdapter.notifyDataSetChanged();
                                }else{
                                    // The no-data view appears only when a refresh returns
                                    // nothing; an empty load-more keeps the rows already shown.
                                    if (isRefresh) {
                                        noDataView.setVisibility(View.VISIBLE);
                                    }
                                    auctionGridAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                }

            }

            @Override
            public void onError(int errorCode, String message) {
                if(activity!=null){
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (isRefresh) {
                                pullToRefreshLayout.finishRefresh();
                            } else {
                                pullToRefreshLayout.finishLoadMore();
                                // The failed page is asked for again by the next load-more.
                                page--;
                            }
                            // Shown on every failure, including a failed load-more when rows are
                            // already on screen.
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    });
                }
                // Runs whether or not an activity is set, so the listener's own error handling
                // always happens.
                super.onError(errorCode, message);
            }
        });
    }
}
