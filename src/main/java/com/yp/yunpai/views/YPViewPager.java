/*
 * Only when the parent sets no height limit (UNSPECIFIED), it measures each attached page against
 * the screen height and fixes its own height to the largest result; under any other spec the
 * normal ViewPager measuring applies unchanged.
 */
package com.yp.yunpai.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ViewPager that can sit inside a scroll view: there it is as tall as its tallest page, at
 * most one screen, so a page's own list scrolls once the outer view reaches the bottom.
 */
public class YPViewPager extends ViewPager {

    public YPViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            int maxHeight = getResources().getDisplayMetrics().heightPixels;
            int height = 0;
            // Only pages currently added as children count, so a page the adapter creates later
            // changes the height only on a later measure pass.
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                // AT_MOST caps each page at one screen: on a 1920 px screen, pages wanting 800 and
                // 1500 px give 1500, while a page wanting 2500 px gives 1920.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
                height = Math.max(height, child.getMeasuredHeight());
            }
            // With no children yet, the height is 0.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
