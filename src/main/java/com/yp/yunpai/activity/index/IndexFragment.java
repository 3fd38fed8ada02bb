/*
 * Builds the app's home screen. A pull-to-refresh pass starts six independent server requests:
 * banners, hot goods, recent-deal messages, the user's joined auctions, the running-auction count
 * and the running-auction list. Each callback returns early when no activity is attached, then
 * fills its own section on the UI thread. While the fragment is resumed, a Handler repeats the
 * count and running-list requests every refreshTime milliseconds, and onPause tears it down. Grid
 * taps open DetailsActivity with the auctionId of the tapped item.
 */
package com.yp.yunpai.activity.index;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.yp.yunpai.R;
import com.yp.yunpai.activity.details.DetailsActivity;
import com.yp.yunpai.activity.recharge.RechargeActivity;
import com.yp.yunpai.activity.search.SearchActivity;
import com.yp.yunpai.activity.settings.HelpActivity;
import com.yp.yunpai.base.BaseFragment;
import com.yp.yunpai.comm.AuctionBean;
import com.yp.yunpai.comm.AuctionHistoryBean;
import com.yp.yunpai.comm.AuctionIndexGridAdapter;
import com.yp.yunpai.comm.AuctionStatus;
import com.yp.yunpai.network.NetworkManager;
import com.yp.yunpai.utils.CKLogUtils;
import com.yp.yunpai.views.autoText.AutoVerticalScrollTextView;
import com.yp.yunpai.views.autoText.AutoVerticalScrollTextViewUtil;
import com.yp.yunpai.web.WebActivity;
import com.zhouwei.mzbanner.MZBannerView;
import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

import me.panpf.sketch.SketchImageView;

import ycnet.runchinaup.core.ycimpl.data.BSResponseData;
import ycnet.runchinaup.core.ycimpl.data.BSResponseListData;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

import ycpermission.runchinaup.log.LogUtil;

public class IndexFragment extends BaseFragment implements View.OnClickListener, BaseRefreshListener {
    private MZBannerView bannerView;
    private View rootView;
    private PullToRefreshLayout pullToRefreshLayout;//刷新加载更多控件
    private NestedScrollView nestedScrollView;//实现滚动监听
    /**
     * searchView is both the header whose background fades in with scrolling and a click target
     * for the search screen; partakeView and the auctioning layout start hidden until their lists
     * have items.
     */
    private View searchView,//顶部查找商品控件
            partakeView,//已参拍商品控件
            newGoodsView,//新品专区控件
            tenView,//十元拍控件
            helpView;//新手帮助控件
    private View getTicketView;//领券控件
    /**
     * Replaced by a new list on each banner answer; the page click listener indexes into it, so it
     * must hold what setPages was given.
     */
    private List<BannerBean> bannerBeanList;
    private AutoVerticalScrollTextView autoVerticalScrollTextView;
    /**
     * Rebuilt from the recent-deal answer each time and handed to the vertical text scroller.
     */
    private ArrayList<CharSequence> messageList;
    /**
     * Created on the first recent-deal answer and reused afterwards, so later refreshes only swap
     * its text list.
     */
    private AutoVerticalScrollTextViewUtil autoVerticalScrollTextViewUtil;
    private List<RecentDealBean> recentDealBeanList;
    /**
     * Holds the list from the latest non-empty joined-auctions answer; taps on auctionGridView
     * index it by position. It stays null until such an answer arrives, and the section is hidden
     * until then.
     */
    private List<AuctionHistoryBean> auctionBeanList;//参拍商品列表
    private RecentDealGridViewAdapter recentDealGridViewAdapter;
    private GridView recentDealGridView;
    private GridView auctionGridView;//参拍列表gridView
    private AuctionIndexGridAdapter auctionIndexGridAdapter;//参拍列表adapter

    private View auctioningView;//正在竞拍layout
    private BaseQuickAdapter<AuctionBean, BaseViewHolder> autioningAdapter;//正在竞拍adapter
    /**
     * Starts empty; each answer clears it, and a non-empty answer replaces it with the response
     * list before it is handed to the adapter.
     */
    private List<AuctionBean> auctioningBeanList;//正在竞拍bean列表
    private RecyclerView auctioningGridView;//正在竞拍gridView

    private GridView hotGoodsGridView;//热卖商品gridView
    /**
     * Replaced by each hot-goods answer and given to the adapter in the same step, so tap
     * positions line up with the grid cells.
     */
    private List<HotGoodsBean> hotGoodsAuctionBeanList;//热门商品bean列表
    private HotGoodsGridAdapter hotGoodsAuctionGridAdapter;//热门商品adapter
    /**
     * Exists only between onResume and onPause; while it exists it drives the periodic reload
     * loop.
     */
    private Handler handler;
    /**
     * Message code that both starts and repeats the periodic reload.
     */
    private static final int TAG_TIME_TO_REFRESH = 1;
    /**
     * 1000 * 30 = 30000 ms, so the count and running list are fetched again every 30 seconds while
     * the fragment is resumed.
     */
    int refreshTime = 1000 * 30;//定时刷新时间
    private TextView auctionNumberTxtView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_index_layout, container, false);
        bannerView = (MZBannerView) rootView.findViewById(R.id.index_bannerView);
        // Lets the banner wrap from its last page back to the first.
        bannerView.setCanLoop(true);
        searchView = rootView.findViewById(R.id.index_search_view);
        // The header starts fully transparent over the banner; the scroll listener below then
        // controls its colour.
        searchView.setBackgroundColor(Color.argb(0, 255, 83, 48));
        nestedScrollView = (NestedScrollView) rootView.findViewById(R.id.index_scrollView);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                //判断滚动高度，来设置searchView的背景色透明度
                if (scrollY <= 0) {
                    // At the top, or in an overscroll below zero, the header stays transparent.
                    float alpha = 0;
                    searchView.setBackgroundColor(Color.argb((int) alpha, 253, 50, 87));
                } else if ((scrollY > 0) && (scrollY <= QMUIDisplayHelper.dp2px(getContext(), 200))) {
                    // Alpha rises in proportion to the scroll over the first 200dp. Where 200dp is
                    // 600px, scrollY 100 gives 100 * 255 / 600 = 42.5, which the int cast makes
                    // 42. Past 200dp the else branch pins it at 255.
                    float alpha = scrollY * 255 / QMUIDisplayHelper.dp2px(getContext(), 200);
                    searchView.setBackgroundColor(Color.argb((int) alpha, 253, 50, 87));
                } else {
                    searchView.setBackgroundColor(Color.argb(255, 253, 50, 87));
                }
            }
        });
        autoVerticalScrollTextView = (AutoVerticalScrollTextView) rootView.findViewById(R.id.index_recent_deal_message_txtView);
        partakeView = rootView.findViewById(R.id.index_partake_layout);
        // Hidden until getMineAuctionList receives a non-empty list.
        partakeView.setVisibility(View.GONE);
        auctionGridView = (GridView) rootView.findViewById(R.id.index_partake_gridView);
        auctionIndexGridAdapter = new AuctionIndexGridAdapter(getContext());
        auctionGridView.setAdapter(auctionIndexGridAdapter);
        auctionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), DetailsActivity.class);
                // The position indexes auctionBeanList, which was given to this adapter in the
                // same callback, so both hold the same items.
                intent.putExtra("auctionId", auctionBeanList.get(position).getAuctionId());
                getActivity().startActivity(intent);
            }
        });

        auctioningView = rootView.findViewById(R.id.index_auctioning_layout);
        // Made visible only when getAuctioningList receives items.
        auctioningView.setVisibility(View.GONE);
        auctioningGridView = (RecyclerView) rootView.findViewById(R.id.index_auctioning_gridView);
        autioningAdapter = new BaseQuickAdapter<AuctionBean, BaseViewHolder>(R.layout.item_auctioning_index_list_layout) {

            @Override
            protected void convert(BaseViewHolder helper, AuctionBean item) {
                SketchImageView iconImgView = (SketchImageView) helper.getView(R.id.item_auctioning_icon_imgView);
                // Loads the goods image from the item's URL into the cell.
                iconImgView.displayImage(item.getImageUrl());
                helper.setText(R.id.item_auctioning_name_txtView, item.getGoodsTitle());
                // Shows the market price after a yuan sign.
                helper.setText(R.id.item_auctioning_price_txtView, "￥ " + item.getPriceMarket());
            }
        };
        // Two columns, with vertical scrolling turned off so the grid does not scroll on its own
        // inside the page's NestedScrollView.
        auctioningGridView.setLayoutManager(new GridLayoutManager(context, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        auctioningGridView.setAdapter(autioningAdapter);
        auctioningBeanList = new ArrayList<>();
        autioningAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), DetailsActivity.class);
                // Reads the item from the adapter's own data rather than from auctioningBeanList,
                // so the tap matches the displayed cell.
                intent.putExtra("auctionId", autioningAdapter.getData().get(position).getAuctionId());
                getActivity().startActivity(intent);
            }
        });

        hotGoodsGridView = (GridView) rootView.findViewById(R.id.index_hot_goods_listView);
        hotGoodsAuctionGridAdapter = new HotGoodsGridAdapter(getContext());
        hotGoodsGridView.setAdapter(hotGoodsAuctionGridAdapter);
        hotGoodsAuctionBeanList = new ArrayList<>();
        hotGoodsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), DetailsActivity.class);
                // The position maps into the list last given to hotGoodsAuctionGridAdapter.
                intent.putExtra("auctionId", hotGoodsAuctionBeanList.get(position).getAuctionId());
                getActivity().startActivity(intent);
            }
        });

        newGoodsView = rootView.findViewById(R.id.index_new_goods_view);
        newGoodsView.setOnClickListener(this);
        tenView = rootView.findViewById(R.id.index_ten_view);
        tenView.setOnClickListener(this);
        helpView = rootView.findViewById(R.id.index_help_view);
        helpView.setOnClickListener(this);

        // The search header is looked up again by id to attach the shared click handler;
        // searchView holds the same view.
        rootView.findViewById(R.id.index_search_view).setOnClickListener(this);
        rootView.findViewById(R.id.index_recharge_view).setOnClickListener(this);

        getTicketView = rootView.findViewById(R.id.index_receive_ticket_view);
        getTicketView.setOnClickListener(this);
        auctionNumberTxtView = (TextView) rootView.findViewById(R.id.index_auction_number_txtView);

        pullToRefreshLayout = (PullToRefreshLayout) rootView.findViewById(R.id.index_refresh_view);
        // Only pull-down refresh is used; loadMore below is empty.
        pullToRefreshLayout.setCanLoadMore(false);
        pullToRefreshLayout.setRefreshListener(this);

        // Starts refresh() through the listener registered just above, so every section loads when
        // the view is created.
        pullToRefreshLayout.autoRefresh();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Starts the periodic reload, or restarts it after onPause; its first tick is sent at
        // once.
        initHandle();
    }

    //初始化轮播列表
    private void initBannerViewList() {
        // Runs on every refresh, so the click listener is set again each time; it reads
        // bannerBeanList only when a page is tapped.
        bannerView.setIndicatorRes(R.mipmap.icon_banner, R.mipmap.icon_banner_current);
        bannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {

            @Override
            public void onPageClick(View view, int position) {
                // Banners whose url is null or empty do nothing when tapped.
                if (!TextUtils.isEmpty(bannerBeanList.get(position).getUrl())) {
                    Intent intent = new Intent(getContext(), WebActivity.class);
                    intent.putExtra("url", bannerBeanList.get(position).getUrl());
                    startActivity(intent);
                }
            }
        });
        // The pages themselves are set only when the server answers.
        getBannerList();
    }

    //获取轮播列表
    private void getBannerList() {
        NetworkManager.getInstance().getBannerList(new BSResponseListener<BSResponseListData<BannerBean>>() {
            @Override
            public void onSuccess(final BSResponseListData<BannerBean> data) {
                // The fragment may already be detached when the answer arrives; with no activity,
                // the UI update is skipped.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A new list on each answer, so addAll does not stack the banners from
                        // earlier refreshes, and taps index the banners shown until new ones are set.
                        bannerBeanList = new ArrayList<>();
                        bannerBeanList.addAll(data.getData());
                        bannerView.setPages(bannerBeanList, new MZHolderCreator<BannerViewHolder>() {
                            @Override
                            public BannerViewHolder createViewHolder() {
                                return new BannerViewHolder();
                            }
                        });
                        // Starts automatic paging once the new pages are in place.
                        bannerView.start();
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each id maps to one destination; clicks from other views fall through and do nothing.
        switch (v.getId()) {
            case R.id.index_search_view://商品查询
                startActivity(SearchActivity.class);
                break;
            case R.id.index_recharge_view://充值
                startActivity(RechargeActivity.class);
                break;
            case R.id.index_help_view://新手帮助
                startActivity(HelpActivity.class);
                break;
            case R.id.index_new_goods_view://新品专区
                startActivity(NewAuctionActivity.class);
                break;
            case R.id.index_ten_view://十元拍
                startActivity(TenAuctionActivity.class);
                break;
            case R.id.index_receive_ticket_view://领券
                // The coupon entry opens a fixed event page in WebActivity instead of a native
                // screen.
                Intent intent = new Intent(getContext(), WebActivity.class);
                intent.putExtra("url", "http://app.auction.example/html/event/eventDetails.html");
                startActivity(intent);
                break;
        }
    }

    //获取最近成交用户信息列表
    private void getGoodsCompleteList() {

        NetworkManager.getInstance().getGoodsCompleteList(new BSResponseListener<BSResponseListData<RecentDealBean>>() {
            @Override
            public void onSuccess(final BSResponseListData<RecentDealBean> data) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The raw deal list is kept, but only the messages built from it are
                        // displayed.
                        recentDealBeanList = data.getData();
                        // One congratulation line per deal joins the user name, paid price and
                        // goods title; an empty answer gives the scroller an empty list.
                        messageList = new ArrayList<>();
                        for (int i = 0; i < recentDealBeanList.size(); i++) {
                            messageList.add("恭喜" + recentDealBeanList.get(i).getUserName() + "以￥" +
                                    recentDealBeanList.get(i).getPricePay() + "元拍下" + recentDealBeanList.get(i).getGoodsTitle());
                        }
                        //启动轮播
                        if (autoVerticalScrollTextViewUtil == null) {
                            autoVerticalScrollTextViewUtil = new AutoVerticalScrollTextViewUtil(autoVerticalScrollTextView, messageList);
                            // Each message stays for 3000 ms.
                            autoVerticalScrollTextViewUtil.setDuration(3000);
                        } else {
                            autoVerticalScrollTextViewUtil.setTextList(messageList);
                        }
                        autoVerticalScrollTextViewUtil.start();
                    }
                });

            }
        });
    }

    //获取我的已参拍商品列表
    private void getMineAuctionList() {
        // Requests page "1" with page size "10" of the user's joined auctions.
        NetworkManager.getInstance().getMyGoodsList(AuctionStatus.AUCTION_STATUE_MY, "1", "10", new BSResponseListener<BSResponseListData<AuctionHistoryBean>>() {
            @Override
            public void onSuccess(final BSResponseListData<AuctionHistoryBean> data) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Also dropped when the fragment left its activity after the answer came.
                        if (getContext() == null) {
                            return;
                        }
                        // A missing or empty answer hides the whole section instead of showing an
                        // empty strip.
                        if (data == null || data.getData() == null || data.getData().isEmpty()) {
                            partakeView.setVisibility(View.GONE);

                        } else {
                            partakeView.setVisibility(View.VISIBLE);
                            auctionBeanList = data.getData();
                            auctionIndexGridAdapter.setAuctionBeanList(auctionBeanList);
                            auctionIndexGridAdapter.notifyDataSetChanged();

                            // Lays the grid out as one row. The width is the item count times
                            // 130dp and the column count equals the item count, so 4 items make a
                            // 520dp-wide grid of four 130dp columns.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                    auctionIndexGridAdapter.getCount() * QMUIDisplayHelper.dp2px(getContext(), 130),
                                    LinearLayout.LayoutParams.WRAP_CONTENT);
                            auctionGridView.setLayoutParams(params);
                            auctionGridView.setColumnWidth(QMUIDisplayHelper.dp2px(getContext(), 130));
                            // NO_STRETCH keeps each column at exactly the 130dp set above.
                            auctionGridView.setStretchMode(GridView.NO_STRETCH);
                            auctionGridView.setNumColumns(auctionIndexGridAdapter.getCount()); // 设置列表项数量
                        }
                    }
                });
            }
        });
    }

    //获取竞拍商品数量
    private void getAuctionNumber() {
        NetworkManager.getInstance().getAuctionNumber(new BSResponseListener<BSResponseData>() {
            @Override
            public void onSuccess(final BSResponseData data) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // String concatenation turns whatever getData returns into the displayed
                        // text.
                        auctionNumberTxtView.setText(data.getData() + "");
                    }
                });
            }
        });
    }

    //获取正在竞拍列表
    private void getAuctioningList() {
        // Requests page 1 with up to 100 running auctions.
        NetworkManager.getInstance().getAuctioningList(1, 100, new BSResponseListener<BSResponseListData<AuctionBean>>() {
            @Override
            public void onSuccess(final BSResponseListData<AuctionBean> data) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The pull-down indicator is ended here and in onError; none of the other
                        // five refresh requests end it.
                        pullToRefreshLayout.finishRefresh();
                        auctioningBeanList.clear();
                        if (data == null || data.getData() == null || data.getData().isEmpty()) {
                            auctioningView.setVisibility(View.GONE);
                        } else {
                            auctioningView.setVisibility(View.VISIBLE);
                            auctioningBeanList = data.getData();
                        }
                        // With no items the adapter receives the cleared list, which empties the
                        // grid.
                        autioningAdapter.setNewData(auctioningBeanList);
                        LogUtil.e("数据：" + autioningAdapter.getItemCount());
                    }
                });
            }

            @Override
            public void onError(int code, String message) {
                super.onError(code, message);
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Also ends the indicator on failure, so a failed request does not leave
                        // it showing.
                        pullToRefreshLayout.finishRefresh();
                    }
                });
            }
        });
    }

    //获取热卖商品列表
    private void getHotGoodsList() {
        NetworkManager.getInstance().getHotGoodsList(1, 100, new BSResponseListener<BSResponseListData<HotGoodsBean>>() {
            @Override
            public void onSuccess(final BSResponseListData<HotGoodsBean> data) {
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter and the tap handler both use this newly assigned list.
                        hotGoodsAuctionBeanList = data.getData();
                        hotGoodsAuctionGridAdapter.setAuctionBeanList(hotGoodsAuctionBeanList);
                        hotGoodsAuctionGridAdapter.notifyDataSetChanged();
                    }
                });
            }
        });
    }

    @Override
    public void refresh() {
        // The six requests run concurrently with no ordering between them; each updates only its
        // own section.
        initBannerViewList();
        getHotGoodsList();
        getGoodsCompleteList();
        getMineAuctionList();
        getAuctionNumber();
        getAuctioningList();
    }

    @Override
    public void loadMore() {

    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the periodic reload while the fragment is not in the foreground.
        releaseHandle();
    }

    private void releaseHandle() {
        if (handler != null) {
            // Drops the pending delayed tick so the loop stops. Nulling the field makes the next
            // initHandle build a fresh handler that sends a single starting tick.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    private void initHandle() {
        if (handler == null) {
            // The no-argument Handler binds to the calling thread's looper; called from onResume,
            // that is the main thread, so handleMessage runs there.
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == TAG_TIME_TO_REFRESH) {
                        // Reloads only the count and running list; the other sections change only
                        // on pull-down.
                        CKLogUtils.loge("执行刷新正在竞拍");
                        getAuctionNumber();
                        getAuctioningList();
                        // Re-posts itself, forming the loop that releaseHandle breaks.
                        handler.sendEmptyMessageDelayed(TAG_TIME_TO_REFRESH, refreshTime);
                    }
                }
            };
        }
        handler.sendEmptyMessage(TAG_TIME_TO_REFRESH);
    }
}
