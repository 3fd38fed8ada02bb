// Stand-in for MZBannerView (com.zhouwei.mzbanner), written from this project's callers; own code,
// not the library's source.
package com.zhouwei.mzbanner;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zhouwei.mzbanner.holder.MZHolderCreator;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner: a ViewPager of pages made by the holders, with a row of indicator dots at the bottom.
 * After start() it turns to the next page every few seconds (back to the first after the last when
 * it can loop) until it leaves the window. A tap on a page is reported with the page's position.
 */
public class MZBannerView<T> extends FrameLayout {
    private static final int DELAY = 3000;

    private final ViewPager viewPager;
    private final LinearLayout indicatorContainer;
    private final Handler handler = new Handler();
    private final List<ImageView> indicators = new ArrayList<>();
    private List<T> pages = new ArrayList<>();
    private boolean canLoop = true;
    private int indicatorRes;
    private int indicatorSelectedRes;
    private BannerPageClickListener bannerPageClickListener;

    private final Runnable turnPage = new Runnable() {
        @Override
        public void run() {
            int next = viewPager.getCurrentItem() + 1;
            if (next >= pages.size()) {
                if (!canLoop) {
                    return;
                }
                next = 0;
            }
            viewPager.setCurrentItem(next);
            handler.postDelayed(this, DELAY);
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        indicatorContainer = new LinearLayout(context);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = dp(8);
        addView(indicatorContainer, lp);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicators(position);
            }
        });
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setIndicatorRes(int unSelectRes, int selectRes) {
        this.indicatorRes = unSelectRes;
        this.indicatorSelectedRes = selectRes;
        updateIndicators(viewPager.getCurrentItem());
    }

    public void setBannerPageClickListener(BannerPageClickListener bannerPageClickListener) {
        this.bannerPageClickListener = bannerPageClickListener;
    }

    public void setPages(final List<T> datas, final MZHolderCreator<? extends MZViewHolder<T>> mzHolderCreator) {
        pages = datas;
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // Exactly one item per page, so a swipe stops at the last page and only the timer
                // wraps to the first, unlike MZBannerView, whose looping adapter reports many
                // times the page count so that swiping goes round too.
                return pages.size();
            }

            @Override
            public Object instantiateItem(ViewGroup container, final int position) {
                MZViewHolder<T> holder = mzHolderCreator.createViewHolder();
                View view = holder.createView(container.getContext());
                holder.onBind(container.getContext(), position, pages.get(position));
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (bannerPageClickListener != null) {
                            bannerPageClickListener.onPageClick(v, position);
                        }
                    }
                });
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        indicatorContainer.removeAllViews();
        indicators.clear();
        for (int i = 0; i < pages.size(); i++) {
            ImageView indicator = new ImageView(getContext());
            indicator.setPadding(dp(3), 0, dp(3), 0);
            indicatorContainer.addView(indicator);
            indicators.add(indicator);
        }
        updateIndicators(0);
    }

    public void start() {
        handler.removeCallbacks(turnPage);
        if (pages.size() > 1) {
            handler.postDelayed(turnPage, DELAY);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(turnPage);
        super.onDetachedFromWindow();
    }

    private void updateIndicators(int current) {
        for (int i = 0; i < indicators.size(); i++) {
            int res = i == current ? indicatorSelectedRes : indicatorRes;
            if (res != 0) {
                indicators.get(i).setImageResource(res);
            }
        }
    }

    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    public interface BannerPageClickListener {
        void onPageClick(View view, int position);
    }
}
