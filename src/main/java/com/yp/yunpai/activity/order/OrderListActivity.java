/*
 * Hosts four order list pages in a swipeable pager, with a matching tab strip on top, and opens on
 * the tab whose position arrives in the "page" intent extra. initView reads that extra and finds
 * the tab and pager widgets. action then builds the four page views and wires them to the pager
 * and tabs, so it depends on initView having run first. Each page view is handed this activity so
 * it can post its network results to the main thread and open order details.
 */
package com.yp.yunpai.activity.order;

import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.yp.yunpai.R;
import com.yp.yunpai.base.TitleActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：订单列表
 */
public class OrderListActivity extends TitleActivity {
    private QMUITabSegment tabSegment;
    private ViewPager contentViewPager;

    private OrderAllPageView orderAllPageView; //全部的订单view
    private OrderPendingPageView orderPendingPageView; //待付款的订单view
    private OrderWaitingPageView orderWaitingPageView; //待发货的订单view
    private OrderFinishedPageView orderFinishedPageView; //待收货的订单view
    private BaseViewPageAdapter viewPageAdapter = new BaseViewPageAdapter();
    /**
     * Pager pages in tab order: all, then the waiting view, then the pending view, then the
     * finished view. Index i here pairs with the i-th tab added in initTabAndPager.
     */
    private List<View> views; //关联listView的view
    /**
     * 用来判断哪个选项卡要选中
     */
    private int page = 0;

    @Override
    public void initView() {
        super.initView();
        // The extra is a pager index from 0 to 3. When the caller passes none, 0 (the all-orders
        // page) is used.
        page = getIntent().getIntExtra("page", 0);
        titleBar.setTitle(R.string.order_status_all);
        tabSegment = (QMUITabSegment) findViewById(R.id.order_list_tabSegment_view);
        contentViewPager = (ViewPager) findViewById(R.id.order_list_viewPager);
    }

    @Override
    public void action() {
        initPageView();
        initTabAndPager();
    }

    @Override
    public int loadLayout() {
        return R.layout.activity_order_list_layout;
    }

    /**
     * 初始化四个listView的Page
     */
    private void initPageView() {
        views = new ArrayList<>();
        //全部订单
        orderAllPageView = new OrderAllPageView(this);
        orderAllPageView.setActivity(this);
        //待付款订单
        orderPendingPageView = new OrderPendingPageView(this);
        orderPendingPageView.setActivity(this);
        //待发货订单
        orderWaitingPageView = new OrderWaitingPageView(this);
        orderWaitingPageView.setActivity(this);
        //待收货订单
        orderFinishedPageView = new OrderFinishedPageView(this);
        orderFinishedPageView.setActivity(this);

        // The add order, not the creation order above, decides page positions: the waiting view
        // becomes index 1 and the pending view index 2.
        views.add(orderAllPageView);
        views.add(orderWaitingPageView);
        views.add(orderPendingPageView);
        views.add(orderFinishedPageView);
    }

    /**
     * 将Tab和ViewPager关联起来
     */
    private void initTabAndPager() {
        viewPageAdapter.setViewList(views);
        contentViewPager.setAdapter(viewPageAdapter);
        // Jumps straight to the requested page without the scroll animation.
        contentViewPager.setCurrentItem(page, false);
        // With four pages, a limit of 4 keeps every page attached. Swiping therefore never calls
        // destroyItem, and each page keeps its loaded rows.
        contentViewPager.setOffscreenPageLimit(4);
        tabSegment.setHasIndicator(true);
        tabSegment.setIndicatorPosition(false);
        tabSegment.setIndicatorWidthAdjustContent(true);
        // Tabs are added in the same order as the views list, so tab i selects page i.
        tabSegment.addTab(new QMUITabSegment.Tab(getResources().getString(R.string.order_status_all_)));
        tabSegment.addTab(new QMUITabSegment.Tab(getResources().getString(R.string.order_status_2)));
        tabSegment.addTab(new QMUITabSegment.Tab(getResources().getString(R.string.order_status_1)));
        tabSegment.addTab(new QMUITabSegment.Tab(getResources().getString(R.string.order_status_3)));
        // false takes the tab titles from the tabs added above rather than from the adapter, which
        // supplies none.
        tabSegment.setupWithViewPager(contentViewPager, false);
        tabSegment.setDefaultNormalColor(Color.parseColor("#333333"));
        tabSegment.setDefaultSelectedColor(getResources().getColor(R.color.colorPrimary));
        tabSegment.setMode(QMUITabSegment.MODE_FIXED);
        // Applies the tabs, colors and mode set above to the strip.
        tabSegment.notifyDataChanged();
        tabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                // Hides the count badge of a tab whenever it is selected or selected again.
                tabSegment.hideSignCountView(index);
            }

            @Override
            public void onTabUnselected(int index) {
                //未选中某个tab时触发
            }

            @Override
            public void onTabReselected(int index) {
                tabSegment.hideSignCountView(index);
            }

            @Override
            public void onDoubleTap(int index) {
                //当某个tab被双击时触发
            }
        });
    }

    /**
     * 关联listView的View适配器
     */
    class BaseViewPageAdapter extends PagerAdapter {

        /**
         * Empty until setViewList replaces it with the activity's list; from then on the adapter
         * holds that same list object.
         */
        private List<View> views = new ArrayList<View>();

        public void setViewList(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page's view by position; the view object stays in the list and can be
            // added again later.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page is a pre-built view, so it is added to the pager as is and returned as its
            // own key, which isViewFromObject matches by identity.
            container.addView(views.get(position), 0);
            return views.get(position);
        }
    }
}
