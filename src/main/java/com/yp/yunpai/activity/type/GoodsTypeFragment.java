/*
 * Shows a category list beside a paged goods list and reloads the goods whenever a category is
 * chosen. onCreateView binds the views and makes this fragment the pull-to-refresh listener. It
 * then requests the categories and builds the goods adapter. When the categories arrive, an "all
 * goods" entry is put first and autoRefresh starts refresh(), which asks for page 1. Further pages
 * come from the adapter's load-more callback through loadMoreList(). currentTypeId, currentPageNum
 * and hasMore are shared by these paths. Each network reply is posted to the UI thread and dropped
 * once the activity or the bound views are gone.
 */
package com.yp.yunpai.activity.type;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.details.DetailsActivity;
import com.yp.yunpai.activity.search.SearchActivity;
import com.yp.yunpai.base.BaseFragment;
import com.yp.yunpai.network.NetworkManager;

import java.util.List;

import me.panpf.sketch.SketchImageView;

import ycnet.runchinaup.core.ycimpl.data.BSResponseListData;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

/**
 * refresh() is the pull-to-refresh entry point; loadMore() stays empty because the layout's own
 * load-more is switched off and paging runs through the adapter.
 */
public class GoodsTypeFragment extends BaseFragment implements BaseRefreshListener {

    @BindView(R.id.rv_goods_type)
    RecyclerView rvGoodsType;
    @BindView(R.id.rv_goods_list)
    RecyclerView rvGoodsList;
    @BindView(R.id.refresh_view)
    PullToRefreshLayout refreshView;
    /**
     * Set in onCreateView and released in onDestroyView; after that the three bound views are
     * null, which the network callbacks check for.
     */
    Unbinder unbinder;

    private View rootView;

    /**
     * Adapter position of the highlighted category; 0 is the prepended "all goods" entry, so that
     * entry starts out selected.
     */
    private int currentSelectTypePosition = 0;
    /**
     * Sent as the category filter; the empty start value equals the id given to the "all goods"
     * entry.
     */
    private String currentTypeId = "";

    /**
     * Sent as the page size and also used to guess whether more pages exist: a full page of 8 sets
     * hasMore, a page of 5 clears it.
     */
    private int pageSizeLimit = 8;
    private int currentPageNum = 1;
    private boolean hasMore = true;

    /**
     * Stays null until the category reply arrives.
     */
    private BaseQuickAdapter<GoodsTypeBean, BaseViewHolder> goodsTypeAdapter;
    private BaseQuickAdapter<GoodsListBean, BaseViewHolder> goodsListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_goods_type, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        refreshView.setRefreshListener(this);
        // Paging is left to goodsListAdapter's load-more listener, so the layout must not fire its
        // own.
        refreshView.setCanLoadMore(false);
        getGoodsType();
        // Built at once, while the category request is still running, so the adapter exists before
        // any goods reply is handled.
        initRVGoodsList();
        return rootView;
    }

    /**
     * 获取商品类型数据
     */
    private void getGoodsType() {
        NetworkManager.getInstance().getGoodsType(new BSResponseListener<BSResponseListData<GoodsTypeBean>>() {
            @Override
            public void onSuccess(final BSResponseListData<GoodsTypeBean> data) {
                // As for the goods list: dropped once the fragment has left its activity or its
                // views were unbound in onDestroyView.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // rvGoodsType is null once onDestroyView has unbound the views.
                        if (rvGoodsType == null) {
                            return;
                        }
                        List<GoodsTypeBean> beanList = data.getData();
                        // The response's own list is handed over and gets the "all goods" entry
                        // inserted into it.
                        initRVGoodsType(beanList);
                    }
                });
            }

            @Override
            public void onError(int code, final String msg) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showFailDialog(msg);
                    }
                });
                // The failure dialog is posted first; the listener's default error handling then
                // runs on the calling thread.
                super.onError(code, msg);
            }
        });
    }

    /**
     * 获取商品列表
     */
    private void getGoodsList(String goodsTypeId, String currentPageNum, final boolean loadMore) {
        // Page number and size travel as strings; the first argument is always null here.
        NetworkManager.getInstance().getGoodsList(null, goodsTypeId, currentPageNum, String.valueOf(pageSizeLimit), new BSResponseListener<BSResponseListData<GoodsListBean>>() {
            @Override
            public void onSuccess(final BSResponseListData<GoodsListBean> data) {
                // The reply can arrive after the fragment has left its activity; getActivity() is
                // then null and the result is dropped. So is a reply that finds the views unbound
                // by onDestroyView.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshView == null) {
                            return;
                        }
                        List<GoodsListBean> beanList = data.getData();
                        // Example: with pageSizeLimit 8, a reply of 8 items keeps hasMore true.
                        // One of 3 sets it false, so the next load-more call ends paging without a
                        // request.
                        if (beanList.size() == pageSizeLimit) {
                            hasMore = true;
                        } else {
                            hasMore = false;
                        }

                        // loadMore separates a page-1 reload, which replaces the list, from a
                        // further page, which is appended.
                        if (!loadMore) {
                            refreshView.finishRefresh();
                            refreshGoodList(beanList);
                        } else {
                            goodsListAdapter.addData(beanList);
                            // Lets the adapter request the next page when the list is scrolled to
                            // its end again.
                            goodsListAdapter.loadMoreComplete();
                        }
                    }
                });
            }

            @Override
            public void onError(int code, final String msg) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (refreshView == null) {
                            return;
                        }
                        showFailDialog(msg);
                        // A failed reload shows the layout's error state and ends the refresh; a
                        // failed load-more marks the adapter's footer as failed.
                        if (!loadMore) {
                            refreshView.showView(3);
                            refreshView.finishRefresh();
                        } else {
                            // The retry asks for the failed page again.
                            GoodsTypeFragment.this.currentPageNum--;
                            goodsListAdapter.loadMoreFail();
                        }
                    }
                });
                // Runs after the UI work is posted, as in the category request.
                super.onError(code, msg);
            }
        });
    }

    /**
     * If the adapter does not exist yet, it is built and the items of this reply are not shown.
     */
    private void refreshGoodList(List<GoodsListBean> data) {
        if (goodsListAdapter == null) {
            initRVGoodsList();
            return;
        }
        // An empty page switches the layout to its view 2 and leaves the adapter's items as they
        // are; otherwise view 0 is shown and the items are replaced.
        if (data.isEmpty()) {
            refreshView.showView(2);
        } else {
            refreshView.showView(0);
            goodsListAdapter.setNewData(data);
        }
    }

    /**
     * 商品类型列表
     */
    private void initRVGoodsType(List<GoodsTypeBean> typeDatas) {
        // Position 0 with an empty id stands for no filter, matching the initial currentTypeId and
        // currentSelectTypePosition.
        typeDatas.add(0, new GoodsTypeBean("", "全部商品"));
        rvGoodsType.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        goodsTypeAdapter = new BaseQuickAdapter<GoodsTypeBean, BaseViewHolder>(R.layout.item_goods_type, typeDatas) {
            @Override
            protected void convert(BaseViewHolder helper, GoodsTypeBean item) {
                TextView tvTypeName = helper.getView(R.id.tv_type_name);
                tvTypeName.setText(item.getGoodsTypeName());
                TextPaint textPaint = tvTypeName.getPaint();
                // Both branches set the underline, bold and colour, because a recycled row may
                // still carry the look of another category.
                if (helper.getAdapterPosition() == currentSelectTypePosition) {
                    helper.setVisible(R.id.select_line, true);
                    textPaint.setFakeBoldText(true);
                    tvTypeName.setTextColor(ContextCompat.getColor(context, R.color.goods_type_selected_text));
                } else {
                    helper.setVisible(R.id.select_line, false);
                    textPaint.setFakeBoldText(false);
                    tvTypeName.setTextColor(ContextCompat.getColor(context, R.color.goods_type_text));
                }
            }
        };

        rvGoodsType.setAdapter(goodsTypeAdapter);
        goodsTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The whole list is redrawn so the old row loses its highlight and the new one
                // gains it; the new id is then used by the reload.
                currentSelectTypePosition = position;
                goodsTypeAdapter.notifyDataSetChanged();
                GoodsTypeBean typeBean = (GoodsTypeBean) adapter.getData().get(position);
                currentTypeId = typeBean.getGoodsTypeId();
                // Reloads page 1 of the chosen category through refresh().
                refreshView.autoRefresh();
            }
        });

        // First goods load, for "all goods", once the categories are in place.
        refreshView.autoRefresh();
    }

    /**
     * 商品列表
     */
    private void initRVGoodsList() {
        rvGoodsList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // Created empty; rows arrive through setNewData or addData.
        goodsListAdapter = new BaseQuickAdapter<GoodsListBean, BaseViewHolder>(R.layout.item_goods_list) {
            @Override
            protected void convert(BaseViewHolder viewHolder, GoodsListBean item) {
                // The divider above the first row is hidden.
                if (viewHolder.getAdapterPosition() == 0) {
                    viewHolder.setVisible(R.id.cut_line, false);
                } else {
                    viewHolder.setVisible(R.id.cut_line, true);
                }
                // A tap on btn_join goes to the item-child listener below rather than the row
                // listener.
                viewHolder.addOnClickListener(R.id.btn_join);
                viewHolder.setText(R.id.tv_goods_name, item.getGoodsTitle());
                viewHolder.setText(R.id.tv_goods_price, "¥ " + item.getPricePay());
                ProgressBar pb = viewHolder.getView(R.id.progressBar);
                // Both ticket fields are strings parsed here; a non-numeric value throws
                // NumberFormatException. Example: limit "100" and total "35" give a bar at 35 of
                // 100 and the hint "35/100".
                pb.setMax(Integer.valueOf(item.getTicketLimit()));
                pb.setProgress(Integer.valueOf(item.getTicketTotal()));
                TextView tvProgressHint = viewHolder.getView(R.id.tv_progress_hint);
                tvProgressHint.setText(getString(R.string.auction_goods_progress_hint, item.getTicketTotal() + "/" + item.getTicketLimit()));
                SketchImageView imgGoods = viewHolder.getView(R.id.iv_goods);
                imgGoods.getOptions().setLoadingImage(R.mipmap.img_def_goods_type).setErrorImage(R.mipmap.img_def_goods_type);
                imgGoods.displayImage(item.getImageUrl());
            }
        };
        // The join button and the row itself both open DetailsActivity with the item's goodsId
        // under the key "goodsId".
        goodsListAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsListBean listBean = (GoodsListBean) adapter.getItem(position);
                String goodsId = listBean.getGoodsId();
                Intent it = new Intent();
                it.setClass(context, DetailsActivity.class);
                it.putExtra("goodsId", goodsId);
                startActivity(it);
            }
        });

        goodsListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsListBean listBean = (GoodsListBean) adapter.getItem(position);
                String goodsId = listBean.getGoodsId();
                Intent it = new Intent();
                it.setClass(context, DetailsActivity.class);
                it.putExtra("goodsId", goodsId);
                startActivity(it);
            }
        });

        // Fired by the adapter when rvGoodsList is scrolled to its end. Once hasMore is false,
        // loadMoreEnd stops further calls until the next refresh.
        goodsListAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (hasMore) {
                    loadMoreList();
                } else {
                    goodsListAdapter.loadMoreEnd();
                }
            }
        }, rvGoodsList);

        rvGoodsList.setAdapter(goodsListAdapter);
    }

    /**
     * 加载更多
     */
    private void loadMoreList() {
        // The page number advances before the request is sent; refresh() sets it back to 1 and a
        // failed load-more one step back.
        currentPageNum++;
        getGoodsList(currentTypeId, String.valueOf(currentPageNum), true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views, which the pending network callbacks then see as null.
        unbinder.unbind();
    }

    @Override
    public void refresh() {
        // Resets paging so that a category switch or pull-down always starts again from page 1.
        currentPageNum = 1;
        hasMore = true;
        getGoodsList(currentTypeId, String.valueOf(currentPageNum), false);
    }

    @Override
    public void loadMore() {

    }

    /**
     * Uses the base class's startActivity that takes a class.
     */
    @OnClick(R.id.ll_search)
    public void onViewClicked() {
        startActivity(SearchActivity.class);
    }
}
