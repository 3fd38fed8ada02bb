/*
 * Builds the auction screen: it inflates the layout, titles it, creates two list pages and shows
 * them in a ViewPager under a two-tab segment. The steps in onCreateView must run in order,
 * because initPageView fills the views list that initTabAndPager hands to the adapter. Each page
 * view is given the host activity, since the pages post their network results to the UI thread
 * through it and use it to open the details screen. The inner adapter serves the prebuilt page
 * views directly, using each view as its own page key.
 */
package com.yp.yunpai.activity.auction;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qmuiteam.qmui.widget.QMUITabSegment;
import com.yp.yunpai.R;
import com.yp.yunpai.base.BaseFragment;
import com.yp.yunpai.views.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 *  竞拍模块
 */

public class AuctionFragment extends BaseFragment{
    private View rootView;
    private TitleBar titleBar;

    private QMUITabSegment tabSegment;
    private ViewPager contentViewPager;

    private AuctioningPageView auctioningPageView;
    private AuctionedPageView auctionedPageView;
    /**
     * Created with the field and holding an empty list until initTabAndPager passes it the real
     * pages.
     */
    private BaseViewPageAdapter viewPageAdapter = new BaseViewPageAdapter();
    private List<View> views;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle bundle) {
        rootView = inflater.inflate(R.layout.fragment_auction_layout,container,false);
        titleBar = rootView.findViewById(R.id.titleBar);
        titleBar.setTitle(R.string.auction);

        tabSegment = rootView.findViewById(R.id.auction_tabSegment_view);
        contentViewPager = rootView.findViewById(R.id.auction_viewPager);

        initPageView();
        initTabAndPager();

        return rootView;
    }

    private void initPageView(){
        views = new ArrayList<>();
        auctioningPageView = new AuctioningPageView(getContext());
        // Each page drops its network results while its activity is null, so it needs the host
        // activity here.
        auctioningPageView.setActivity(getActivity());

        auctionedPageView = new AuctionedPageView(getContext());
        auctionedPageView.setActivity(getActivity());

        // List order sets page order: index 0 is the in-progress page and index 1 the ended page,
        // matching the order in which the tabs are added below.
        views.add(auctioningPageView);
        views.add(auctionedPageView);

    }

    /**
     * 初始化 viewPage + Tab
     */
    private void initTabAndPager(){
        viewPageAdapter.setViewList(views);
        contentViewPager.setAdapter(viewPageAdapter);
        // With only two pages, a limit of 2 keeps both attached, so switching tabs never destroys
        // a page or its loaded list.
        contentViewPager.setOffscreenPageLimit(2);

        tabSegment.setHasIndicator(true);
        tabSegment.setIndicatorPosition(false);
        tabSegment.setIndicatorWidthAdjustContent(true);
        tabSegment.addTab(new QMUITabSegment.Tab("正在参与"));
        tabSegment.addTab(new QMUITabSegment.Tab(getResources().getString(R.string.auctioned)));
        // The tabs were added by hand just above; passing false links the segment to the pager
        // without replacing them with adapter titles.
        tabSegment.setupWithViewPager(contentViewPager, false);
        tabSegment.setDefaultNormalColor(Color.parseColor("#222222"));
        tabSegment.setDefaultSelectedColor(getResources().getColor(R.color.colorPrimary));
        tabSegment.setMode(QMUITabSegment.MODE_FIXED);
        // Applies the colour and mode settings made after the tabs were added.
        tabSegment.notifyDataChanged();
        tabSegment.addOnTabSelectedListener(new QMUITabSegment.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int index) {
                // Hides the count badge of whichever tab becomes selected or is tapped again.
                tabSegment.hideSignCountView(index);
            }

            @Override
            public void onTabUnselected(int index) {
            }

            @Override
            public void onTabReselected(int index) {
                tabSegment.hideSignCountView(index);

            }

            @Override
            public void onDoubleTap(int index) {
            }
        });

    }

    /**
     * Serves fixed, prebuilt views: instantiateItem returns the view itself and isViewFromObject
     * compares by identity, so nothing is inflated per page.
     */
    class BaseViewPageAdapter extends PagerAdapter {
        private List<View> views = new ArrayList<>();
        public void setViewList(List<View> list){
            // Keeps the caller's list reference, so getCount and the positions follow that list.
            views = list;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Detaches the same view that instantiateItem attached for this position, so the view
            // can be added again later.
            container.removeView(views.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position),0);//添加页卡
            return views.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
