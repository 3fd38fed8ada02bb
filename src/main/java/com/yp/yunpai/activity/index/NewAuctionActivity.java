/*
 * Shows new-goods auctions in a paged grid with pull-down refresh and pull-up load-more. refresh
 * resets to page 1 and re-enables load-more, and loadMore advances the page; both feed
 * getAuctionListData. On success that method clears the list for a refresh and appends the page. A
 * page shorter than pageSize disables load-more. On failure it finishes the indicator, steps the
 * page back for a load-more and shows a failure dialog.
 */
package com.yp.yunpai.activity.index;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.details.DetailsActivity;
import com.yp.yunpai.base.TitleActivity;
import com.yp.yunpai.comm.AuctionGridAdapter;
import com.yp.yunpai.comm.AuctionHistoryBean;
import com.yp.yunpai.network.NetworkManager;

import java.util.ArrayList;
import java.util.List;

import ycnet.runchinaup.core.ycimpl.data.BSResponseListData;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

//新品专区
public class NewAuctionActivity extends TitleActivity implements BaseRefreshListener {
    private GridView gridView;
    private AuctionGridAdapter auctionGridAdapter;
    /**
     * Holds every loaded page in order. It is created on the first answer, emptied on each refresh
     * and handed to the adapter.
     */
    private List<AuctionHistoryBean> auctionBeanList;//拍卖列表
    /**
     * Pages are 1-based. page holds the number of the last requested page, or after a failed
     * load-more the page before it, so the next load-more asks for the failed page again.
     */
    private int page = 1, pageSize = 10;
    /**
     * Shown only when a refresh yields no items.
     */
    private TextView noDataTxtView;
    private PullToRefreshLayout pullToRefreshLayout;

    @Override
    public int loadLayout() {
        return R.layout.activity_new_auction_layout;
    }

    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(R.string.new_goods);
        pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.new_auction_refresh_view);
        pullToRefreshLayout.setRefreshListener(this);

        gridView = (GridView) findViewById(R.id.new_auction_listView);
        auctionGridAdapter = new AuctionGridAdapter(this);
        gridView.setAdapter(auctionGridAdapter);
        noDataTxtView = (TextView) findViewById(R.id.no_data_txtView);
        noDataTxtView.setVisibility(View.GONE);

    }

    @Override
    public void action() {
        pullToRefreshLayout.autoRefresh();
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps before any data has arrived are ignored.
                if (auctionBeanList == null || auctionBeanList.isEmpty()) {
                    return;
                }
                Intent intent = new Intent();
                intent.setClass(NewAuctionActivity.this, DetailsActivity.class);
                intent.putExtra("auctionId", auctionBeanList.get(position).getAuctionId());
                startActivity(intent);
            }
        });
    }

    @Override
    public void refresh() {
        // Back to page 1 with load-more allowed again, because an earlier short page may have
        // switched it off.
        page = 1;
        pullToRefreshLayout.setCanLoadMore(true);
        getAuctionListData(page, true);
    }

    @Override
    public void loadMore() {
        // The page is advanced before the request; onError moves it back if the load fails.
        page++;
        getAuctionListData(page, false);
    }

    //获取新品专区拍卖商品列表
    private void getAuctionListData(final int page, final boolean isRefresh) {
        //获取新品专场数据
        NetworkManager.getInstance().getNewGoodsList("", "", page + "", pageSize + "",
                new BSResponseListener<BSResponseListData<AuctionHistoryBean>>() {
                    @Override
                    public void onSuccess(final BSResponseListData<AuctionHistoryBean> data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A refresh empties the accumulated list first, so page 1 replaces
                                // the old items instead of extending them.
                                if (isRefresh) {
                                    if (auctionBeanList != null) {
                                        auctionBeanList.clear();
                                        auctionGridAdapter.notifyDataSetChanged();
                                    }
                                    pullToRefreshLayout.finishRefresh();
                                } else {
                                    pullToRefreshLayout.finishLoadMore();
                                }
                                if (auctionBeanList == null) {
                                    auctionBeanList = new ArrayList<>();
                                }
                                // A missing payload leaves the list unchanged; the indicator was
                                // already finished above.
                                if (data == null || data.getData() == null) {
                                    return;
                                }
                                auctionBeanList.addAll(data.getData());

                                // Reached when a refresh returns no items, or when the list is
                                // still empty after a load-more. The no-data text is shown only
                                // for a refresh.
                                if (auctionBeanList == null || auctionBeanList.isEmpty()) {
                                    if (isRefresh) {
                                        noDataTxtView.setVisibility(View.VISIBLE);
                                    }
                                    auctionGridAdapter.notifyDataSetChanged();
                                    return;
                                }
                                // A page shorter than pageSize is taken as the last one. With
                                // pageSize 10, a third page of 4 items turns load-more off.
                                if (data.getData().size() < pageSize) {
                                    pullToRefreshLayout.setCanLoadMore(false);
                                }
                                noDataTxtView.setVisibility(View.GONE);
                                auctionGridAdapter.setAuctionBeanList(auctionBeanList);
                                auctionGridAdapter.notifyDataSetChanged();
                            }
                        });


                    }

                    @Override
                    public void onError(int code, final String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (isRefresh) {
                                    pullToRefreshLayout.finishRefresh();
                                } else {
                                    pullToRefreshLayout.finishLoadMore();
                                    // Written through the outer instance because the page
                                    // parameter shadows the field.
                                    NewAuctionActivity.this.page--;
                                }
                                showFailDialog(msg);
                            }
                        });

                        // The base handling runs after the UI work has been posted.
                        super.onError(code, msg);
                    }
                });
    }
}
