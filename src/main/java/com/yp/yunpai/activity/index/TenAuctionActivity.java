/*
 * Shows a pageable grid of ten-yuan auction items fetched through NetworkManager, with
 * pull-to-refresh and load-more. Both gestures go through getAuctionListData, which asks for one
 * page. On a refresh it replaces the held list; on a load-more it appends to it. The page counter
 * and auctionBeanList are shared between the gestures, the reply callbacks and the item-click
 * handler, which opens DetailsActivity for the tapped auction. Replies are applied on the UI
 * thread, and a short page switches load-more off until the next refresh.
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

/**
 * 10元购  夺宝列表
 *
 */
public class TenAuctionActivity extends TitleActivity implements BaseRefreshListener {


    private PullToRefreshLayout pullToRefreshLayout;
    private GridView gridView;
    private AuctionGridAdapter auctionGridAdapter;
    private List<AuctionHistoryBean> auctionBeanList;
    /**
     * Page numbers start at 1; refresh resets to 1 and loadMore raises it before asking.
     */
    private int page = 1;
    /**
     * Items per request; a reply with fewer items than this ends load-more.
     */
    private int pageSize = 10;
    private TextView noDataTxtView;


    @Override
    public void initView() {
        super.initView();
        titleBar.setTitle(R.string.ten_);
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
        // Starts the first load on entry through the pull-to-refresh layout, whose listener was
        // set to this activity in initView.
        pullToRefreshLayout.autoRefresh();

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Positions index straight into auctionBeanList, the same list handed to the
                // adapter, so a tap maps to the shown item; taps before any data has arrived are
                // ignored.
                if (auctionBeanList == null || auctionBeanList.isEmpty())
                    return ;

                Intent intent = new Intent();
                intent.setClass(TenAuctionActivity.this, DetailsActivity.class);
                intent.putExtra("auctionId", auctionBeanList.get(i).getAuctionId());
                startActivity(intent);
            }
        });
    }

    @Override
    public int loadLayout() {
        return R.layout.activity_new_auction_layout;
    }

    @Override
    public void refresh() {
        // A refresh always asks for page 1 and re-enables load-more, which an earlier short page
        // may have turned off.
        page = 1;
        pullToRefreshLayout.setCanLoadMore(true);
        getAuctionListData(page, true);
    }

    @Override
    public void loadMore() {
        // Increments page before the request, so the next load-more asks for the page after this
        // one (or for this one again, if it fails).
        getAuctionListData(++page, false);
    }

    private void getAuctionListData(final int pageNum, final boolean isRefresh){
        // Page number and size go to the request as strings; each view change inside the callbacks
        // is posted with runOnUiThread.
        NetworkManager.getInstance().getTenGoodsList("", "ten", pageNum+"", pageSize + "", new BSResponseListener<BSResponseListData<AuctionHistoryBean>>() {
            @Override
            public void onSuccess(final BSResponseListData<AuctionHistoryBean> bean) {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // isRefresh true means a pull-to-refresh: old items are cleared so page 1
                        // replaces them. False means load-more: new items are appended.
                        if (isRefresh) {
                            if (auctionBeanList != null) {
                                auctionBeanList.clear();
                                auctionGridAdapter.notifyDataSetChanged();
                            }
                            pullToRefreshLayout.finishRefresh();
                        }else
                            pullToRefreshLayout.finishLoadMore();

                        // Created lazily on the first reply, so the item-click guard sees null
                        // until then.
                        if (auctionBeanList == null){
                            auctionBeanList = new ArrayList<>();
                        }
                        // A reply without data stops here, after the indicator is finished; on a
                        // refresh the cleared list then stays empty and the no-data text stays
                        // hidden.
                        if (bean == null || bean.getData()==null)
                            return ;
                        auctionBeanList.addAll(bean.getData());
                        if (auctionBeanList != null && !auctionBeanList.isEmpty()) {
                            // The end is judged by this page's size, not the whole list. With
                            // pageSize 10, a page of 7 turns load-more off, and so does a
                            // load-more page of 0 once earlier items exist.
                            if (bean.getData().size() < pageSize){
                                pullToRefreshLayout.setCanLoadMore(false);
                            }
                            noDataTxtView.setVisibility(View.GONE);
                            auctionGridAdapter.setAuctionBeanList(auctionBeanList);
                            auctionGridAdapter.notifyDataSetChanged();
                        }else {
                            // Only a refresh that ends with an empty list shows the no-data text;
                            // a reply can reach this branch only when no items are held at all.
                            if (isRefresh)
                                noDataTxtView.setVisibility(View.VISIBLE);
                            auctionGridAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            public void onError(int errorCode, final String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Stops whichever indicator this request started, refresh or load-more.
                        // A failed load-more steps page back, so the next one asks for it again.
                        if (isRefresh)
                            pullToRefreshLayout.finishRefresh();
                        else {
                            pullToRefreshLayout.finishLoadMore();
                            page--;
                        }
                        showFailDialog(msg);
                    }
                });
                // The base listener's onError runs here, right after the UI work is posted, not
                // inside it.
                super.onError(errorCode, msg);
            }
        });
    }
}
