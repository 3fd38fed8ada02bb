/*
 * Runs a goods search screen. Before a search it shows hot words fetched from the network and
 * recent keywords loaded from preferences. After a search it shows paged results in a
 * pull-to-refresh list. Every search, whether typed and sent with the keyboard's search key or
 * tapped in the hot or history lists, goes through searchGoods. searchGoods stores the keyword,
 * moves it to the front of the history and starts an automatic refresh. Page 1 comes from the
 * refresh callback and later pages from the adapter's load-more callback, both via getGoodsList.
 * The history is written back to preferences as JSON when the activity is destroyed.
 */
package com.yp.yunpai.activity.search;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.details.DetailsActivity;
import com.yp.yunpai.activity.type.GoodsListBean;
import com.yp.yunpai.base.BaseActivity;
import com.yp.yunpai.network.NetworkManager;
import com.yp.yunpai.utils.InputMethodUtils;
import com.yp.yunpai.utils.PreferencesUtils;
import com.yp.yunpai.views.CommonDialog;
import com.yp.yunpai.views.recyclerView.AutoLineFeedLayoutManager;
import com.yp.yunpai.views.recyclerView.MySpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;

import ycnet.runchinaup.core.ycimpl.data.BSResponseListData;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

/**
 * 搜索界面
 */
public class SearchActivity extends BaseActivity implements BaseRefreshListener {

    @BindView(R.id.search_editTxt)
    EditText searchEditTxt;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tv_recent_search)
    TextView tvRecentSearch;
    @BindView(R.id.tv_empty_search)
    TextView tvEmptySearch;
    @BindView(R.id.rv_search_hot)
    RecyclerView rvSearchHot;
    @BindView(R.id.rv_search_history)
    RecyclerView rvSearchHistory;
    @BindView(R.id.rv_search_result)
    RecyclerView rvSearchResult;
    @BindView(R.id.ll_search_before)
    LinearLayout llSearchBefore;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refreshView;
    @BindView(R.id.tv_hot_word)
    TextView tvHotWord;

    /**
     * Created only in initRVHotSearch, after hot words arrive, so it stays null when that request
     * fails or returns nothing.
     */
    private BaseQuickAdapter<String, BaseViewHolder> hotSearchAdapter;
    private BaseQuickAdapter<GoodsListBean, BaseViewHolder> goodsResultAdapter;
    /**
     * Its data list is the live search history: searchGoods edits it, the delete dialog empties it
     * and onDestroy saves it.
     */
    private BaseQuickAdapter<String, BaseViewHolder> historySearchAdapter;

    /**
     * Holds the history only as parsed at startup; later changes are made on the history adapter's
     * data, not here.
     */
    private List<String> historys;
    /**
     * Sent as the page size with each request; a reply with exactly this many rows (8) is read as
     * a sign that another page may exist.
     */
    private int pageSizeLimit = 8;
    private Context mContext;
    /**
     * Keyword reused by refresh and load-more requests; it is set only in searchGoods.
     */
    private String searchKey = "";
    /**
     * Decided after each reply in getGoodsList and read by the adapter's load-more callback to
     * choose between fetching again and ending.
     */
    private boolean hasMore = true;
    /**
     * Starts at 0. refresh() sets it to 1, and each load-more adds one before requesting, so the
     * pages run 1, 2, 3 and so on. A failed load-more takes its one back.
     */
    private int currentPageNum = 0;
    /**
     * Built on first use in showDelHistoryDialog and reused afterwards.
     */
    private CommonDialog searchDialog;


    @Override
    public int loadLayout() {
        return R.layout.activity_search;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);
        mContext = this;
        // Start in the pre-search state, with the hot and history section shown and the result
        // list hidden.
        switchSearchView(false);
        searchEditTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                // An empty or blank entry shows a hint and returns true, consuming the action. A
                // valid keyword runs the search and then falls through to return false.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {  //判断是否是“SEARCH”键
                    String words = view.getText().toString().trim();
                    if (TextUtils.isEmpty(words)) {
                        showToast("请输入搜索内容");
                        return true;
                    }
                    changerSearchEt(words);
                    searchGoods(words);
                    hideSoftKeyboard();
                }
                return false;
            }
        });
    }

    private void hideSoftKeyboard() {
        InputMethodUtils.hideIM(mContext, getWindow().getDecorView());
    }

    @Override
    public void action() {
        // Paging is handled by the adapter's load-more listener, not the layout's pull-up, which
        // is why loadMore() is empty.
        refreshView.setRefreshListener(this);
        refreshView.setCanLoadMore(false);

        // Touching the input returns to the pre-search state; returning false lets the EditText
        // still handle the touch for focus and cursor placement.
        searchEditTxt.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switchSearchView(false);
                return false;
            }
        });

        hotWordsList();
        // initRVSearchHistory must run before getSearchHistory, which fills historySearchAdapter
        // and would otherwise hit a null adapter.
        initRVSearchHistory();
        initRVSearchResult();
        getSearchHistory();
    }

    /**
     * true shows the result list and hides the pre-search section; false does the reverse.
     */
    private void switchSearchView(boolean isShowResult) {
        if (isShowResult) {
            llSearchBefore.setVisibility(View.GONE);
            refreshView.setVisibility(View.VISIBLE);
        } else {
            llSearchBefore.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        }
    }

    /**
     * 搜索记录
     */
    private void initRVSearchHistory() {
        AutoLineFeedLayoutManager manager = new AutoLineFeedLayoutManager();
        manager.setAutoMeasureEnabled(true);
        rvSearchHistory.setLayoutManager(manager);

        historySearchAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_word) {
            @Override
            protected void convert(BaseViewHolder helper, String word) {
                helper.setText(R.id.tv_name, word);
            }
        };
        // Adds dp_12 spacing in two of the four decoration slots between history words.
        rvSearchHistory.addItemDecoration(new MySpaceItemDecoration(0,
                (int) getResources().getDimension(R.dimen.dp_12), (int) getResources().getDimension(R.dimen.dp_12), 0));

        rvSearchHistory.setAdapter(historySearchAdapter);
        historySearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String str = (String) adapter.getItem(position);
                changerSearchEt(str);
                searchGoods(str);
            }
        });
    }

    /**
     * 商品搜索结果
     */
    private void initRVSearchResult() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        rvSearchResult.setLayoutManager(manager);

        goodsResultAdapter = new BaseQuickAdapter<GoodsListBean, BaseViewHolder>(R.layout.item_search_result) {
            @Override
            protected void convert(BaseViewHolder helper, GoodsListBean data) {
                // The first row hides its divider so the list does not start with a line.
                if (helper.getAdapterPosition() == 0) {
                    helper.setVisible(R.id.cut_line, false);
                } else {
                    helper.setVisible(R.id.cut_line, true);
                }
                helper.setText(R.id.tv_title, data.getGoodsTitle());

                SketchImageView imageView = helper.getView(R.id.iv_post);
                imageView.getOptions().setErrorImage(R.mipmap.img_def_complete_list)
                        .setLoadingImage(R.mipmap.img_def_complete_list);
                imageView.displayContentImage(data.getImageUrl());

                // Registers the join button for child clicks. Both a button click and a row click
                // open DetailsActivity with the same auctionId extra.
                helper.addOnClickListener(R.id.btn_join);
                helper.setText(R.id.tv_goods_price, "¥ " + data.getPriceStart());

                ProgressBar progressBar = helper.getView(R.id.progressBar);
                // Ticket limit sets the bar's maximum and ticket total its progress. For example,
                // limit "100" and total "35" fill the bar 35 of 100 and put "35/100" into the hint
                // text.
                progressBar.setMax(Integer.valueOf(data.getTicketLimit()));
                progressBar.setProgress(Integer.valueOf(data.getTicketTotal()));
                TextView tvProgressHint = helper.getView(R.id.tv_progress_hint);
                tvProgressHint.setText(getString(R.string.auction_goods_progress_hint, data.getTicketTotal() + "/" + data.getTicketLimit()));
            }
        };

        goodsResultAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsListBean item = (GoodsListBean) adapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(mContext, DetailsActivity.class);
                intent.putExtra("auctionId", item.getAuctionId());
                startActivity(intent);
            }
        });
        goodsResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsListBean item = (GoodsListBean) adapter.getItem(position);
                Intent intent = new Intent();
                intent.setClass(mContext, DetailsActivity.class);
                intent.putExtra("auctionId", item.getAuctionId());
                startActivity(intent);
            }
        });

        goodsResultAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // While hasMore is true the next page is fetched; otherwise the adapter is told
                // loading has ended.
                if (hasMore)
                    loadMoreSearch();
                else
                    goodsResultAdapter.loadMoreEnd(true);
            }
        }, rvSearchResult);

        // Inflated against the list's parent only for layout params (attach is false); the adapter
        // attaches it as a footer.
        View footerView = LayoutInflater.from(mContext).inflate(R.layout.item_search_footer, (ViewGroup) rvSearchResult.getParent(), false);
        goodsResultAdapter.addFooterView(footerView);

        rvSearchResult.setAdapter(goodsResultAdapter);
    }

    /**
     * Puts the keyword in the input and moves the cursor to its end.
     */
    private void changerSearchEt(String str) {
        searchEditTxt.setText(str);
        searchEditTxt.setSelection(str.length());
    }

    private void getSearchHistory() {
        historys = new ArrayList<>();
        // A missing key returns the empty default, which leads to the empty-history text. A stored
        // JSON array is parsed into strings.
        String history = PreferencesUtils.getInstance().getString("search_history", "");
        if (!TextUtils.isEmpty(history)) {
            historys = JSON.parseArray(history, String.class);
            if (!historys.isEmpty()) {
                historySearchAdapter.setNewData(historys);
                changerHistoryView(true);
            } else {
                changerHistoryView(false);

            }
        } else {
            changerHistoryView(false);
        }
    }

    private void changerHistoryView(boolean hasHistory) {
        if (hasHistory) {
            tvEmptySearch.setVisibility(View.GONE);
            rvSearchHistory.setVisibility(View.VISIBLE);
        } else {
            tvEmptySearch.setVisibility(View.VISIBLE);
            rvSearchHistory.setVisibility(View.GONE);

        }
    }

    /**
     * Turned off when a search starts and back on in both the success and error paths of
     * getGoodsList, so the keyword cannot be edited while a request is running.
     */
    private void setSearchEtEnable(boolean isEnable) {
        if (isEnable) {
            searchEditTxt.setFocusable(true);
            searchEditTxt.setFocusableInTouchMode(true);
        } else {
            searchEditTxt.setFocusable(false);
            searchEditTxt.setFocusableInTouchMode(false);
        }
    }

    private void searchGoods(String key) {
        setSearchEtEnable(false);
        // searchKey must be set before the refresh starts, because refresh() reads it for the
        // request.
        searchKey = key;
        refreshView.autoRefresh();
        hideSoftKeyboard();

        switchSearchView(true);

        // Moves the keyword to the front of the history without keeping an earlier copy. For
        // example, [a, b, c] searched with b becomes [b, a, c].
        List<String> data = historySearchAdapter.getData();
        if (data.contains(key)) {
            for (int i = 0; i < data.size(); i++) {
                if (key.equals(data.get(i))) {
                    historySearchAdapter.remove(i);
                }
            }
        }

        historySearchAdapter.addData(0, key);
        // Caps the history at 10 entries: an 11th keyword at the front pushes the oldest one off
        // the end.
        if (historySearchAdapter.getData().size() > 10) {
            historySearchAdapter.setNewData(historySearchAdapter.getData().subList(0, 10));
        }
        changerHistoryView(true);
    }

    /**
     * 获取热门搜索词
     */
    private void hotWordsList() {
        NetworkManager.getInstance().hotWordsList(new BSResponseListener<BSResponseListData<String>>() {
            @Override
            public void onSuccess(final BSResponseListData<String> data) {
                // Both callbacks post to the UI thread because they change view visibility and
                // adapters.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<String> hotWords = data.getData();
                        // The hot section is shown only when at least one word arrives; an empty
                        // list or an error hides it.
                        if (hotWords.size() > 0) {
                            setHasHotWord(true);
                            initRVHotSearch(hotWords);
                        } else {
                            setHasHotWord(false);
                        }
                    }
                });
            }

            @Override
            public void onError(int errCode, String errMessage) {
                super.onError(errCode, errMessage);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setHasHotWord(false);
                    }
                });
            }
        });
    }

    private void setHasHotWord(boolean hasHotWord) {
        if (hasHotWord) {
            tvHotWord.setVisibility(View.VISIBLE);
            rvSearchHot.setVisibility(View.VISIBLE);
        } else {
            tvHotWord.setVisibility(View.GONE);
            rvSearchHot.setVisibility(View.GONE);

        }
    }

    /**
     * 搜索商品
     */
    private void getGoodsList(String searchKey, String pageNum, final boolean isLoadMore) {
        // isLoadMore picks the handling of the reply: false replaces the list and picks the
        // content or empty state, true appends rows and closes the load-more footer. Page number
        // and page size are sent as strings.
        NetworkManager.getInstance().getGoodsList(searchKey, "",
                pageNum, String.valueOf(pageSizeLimit), new BSResponseListener<BSResponseListData<GoodsListBean>>() {
                    @Override
                    public void onSuccess(final BSResponseListData<GoodsListBean> data) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                List<GoodsListBean> rows = data.getData();
                                if (!isLoadMore) {
                                    refreshView.finishRefresh();
                                    if (rows != null && rows.size() > 0) {
                                        // content state
                                        refreshView.showView(0);
                                        goodsResultAdapter.setNewData(rows);
                                    } else {
                                        // empty state
                                        refreshView.showView(2);
                                    }
                                } else {
                                    if (rows != null) {
                                        goodsResultAdapter.addData(rows);
                                    }
                                    goodsResultAdapter.loadMoreComplete();
                                }
                                // For example, 8 rows on page 1 sets hasMore, so the next
                                // load-more asks for page 2. Five rows, or null, ends paging.
                                if (rows != null && rows.size() == pageSizeLimit) {
                                    hasMore = true;
                                } else {
                                    hasMore = false;
                                }
                                setSearchEtEnable(true);
                            }
                        });
                    }

                    @Override
                    public void onError(int code, final String msg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                showFailDialog(msg);
                                if (isLoadMore) {
                                    // A failed load-more keeps the rows already shown and marks
                                    // only the footer as failed; the retry asks for the same page.
                                    currentPageNum--;
                                    goodsResultAdapter.loadMoreFail();
                                } else {
                                    refreshView.finishRefresh();
                                    // error state
                                    refreshView.showView(3);
                                }
                                setSearchEtEnable(true);
                            }
                        });
                        // The parent handler runs after the UI work has been posted.
                        super.onError(code, msg);
                    }
                });
    }

    /**
     * 热门搜索
     */
    private void initRVHotSearch(List<String> list) {
        AutoLineFeedLayoutManager manager = new AutoLineFeedLayoutManager();
        manager.setAutoMeasureEnabled(true);
        rvSearchHot.setLayoutManager(manager);

        // The fetched list is handed to the adapter directly as its data.
        hotSearchAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_search_word, list) {
            @Override
            protected void convert(BaseViewHolder helper, String word) {
                helper.setText(R.id.tv_name, word);
            }
        };
        // Same spacing as the history list. This runs once per hot-word request, and action()
        // makes that request only once.
        rvSearchHot.addItemDecoration(new MySpaceItemDecoration(0,
                (int) getResources().getDimension(R.dimen.dp_12), (int) getResources().getDimension(R.dimen.dp_12), 0));

        rvSearchHot.setAdapter(hotSearchAdapter);
        hotSearchAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String str = (String) adapter.getItem(position);
                changerSearchEt(str);
                searchGoods(str);
            }
        });
    }

    private void showDelHistoryDialog() {
        if (searchDialog == null) {
            searchDialog = new CommonDialog(this, getString(R.string.del_search_history_hint),
                    getString(R.string.cancel), getString(R.string.ok));
            searchDialog.setClickListener(new CommonDialog.ClickListenerInterface() {
                @Override
                public void doLeft() {
                    searchDialog.cancel();
                }

                // Confirming clears the history in place and shows the empty text; onDestroy then
                // saves an empty array.
                @Override
                public void doRight() {
                    historySearchAdapter.getData().clear();
                    historySearchAdapter.notifyDataSetChanged();
                    changerHistoryView(false);
                    searchDialog.dismiss();
                }
            });
        }
        searchDialog.show();
    }

    /**
     * Cancel closes the screen; the delete icon asks before clearing the history.
     */
    @OnClick({R.id.tv_cancel, R.id.iv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.iv_delete:
                showDelHistoryDialog();
                break;
        }
    }


    @Override
    protected void onDestroy() {

        // Saves the history newest-first under the same key getSearchHistory reads. The check
        // skips saving if the adapter was never created.
        if (historySearchAdapter != null) {
            List<String> data = historySearchAdapter.getData();
            PreferencesUtils.getInstance().putString("search_history", JSON.toJSONString(data));
        }
        super.onDestroy();
    }

    @Override
    public void refresh() {
        // A refresh always restarts at page 1 and assumes more pages until the reply shows
        // otherwise.
        currentPageNum = 1;
        hasMore = true;
        getGoodsList(searchKey, String.valueOf(currentPageNum), false);
    }

    /**
     * Left empty because the layout's own load-more is turned off in action().
     */
    @Override
    public void loadMore() {

    }

    private void loadMoreSearch() {
        // The page number is raised before the request; the error path in getGoodsList lowers it
        // again so a retry asks for the same page.
        currentPageNum++;
        getGoodsList(searchKey, String.valueOf(currentPageNum), true);

    }
}
