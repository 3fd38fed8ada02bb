/*
 * Draws one dot per page into the given LinearLayout and keeps the dots in step with a ViewPager,
 * acting as its page-change listener. The constructor builds all dots up front and marks the first
 * as selected. onPageSelected then repaints every dot, so exactly one shows the selected drawable.
 */
package com.yp.yunpai.activity.details;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yp.yunpai.R;

import java.util.ArrayList;
import java.util.List;

public class PageIndicator implements ViewPager.OnPageChangeListener {

    /**
     * Number of dots built. It is also the modulus that maps pager positions onto dots.
     */
    private int mPageCount;
    private int img_select, img_unSelect;
    private List<ImageView> mImgList;

    public PageIndicator(Context context, LinearLayout llIndicator, int pageCount) {
        mPageCount = pageCount;
        mImgList = new ArrayList<ImageView>();

        img_select = R.drawable.shape_page_indicator_select;
        img_unSelect = R.drawable.shape_page_indicator_unselect;

        // Dot side length, used for both width and height so that each dot is square.
        int wh = (int) context.getResources().getDimension(R.dimen.dp_6);

        for (int i = 0; i < mPageCount; i++) {
            ImageView imageView = new ImageView(context);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));

            params.leftMargin = 0;
            // Dots are spaced only by a right margin, so the last dot also carries a trailing gap.
            params.rightMargin = (int) context.getResources().getDimension(R.dimen.dp_10);
            params.height = wh;
            params.width = wh;
            // Only the first dot starts selected, which matches a pager that opens on position 0.
            if (i == 0) {
                imageView.setBackgroundResource(img_select);
            } else {
                imageView.setBackgroundResource(img_unSelect);
            }

            llIndicator.addView(imageView, params);
            mImgList.add(imageView);
        }

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < mPageCount; i++) {
            // The modulo lets a pager with more positions than dots reuse them. With 3 dots,
            // position 7 gives 7 % 3 = 1 and lights the second dot. With zero pages the loop never
            // runs, so no modulo is taken.
            if (position % mPageCount == i) {
                mImgList.get(i).setBackgroundResource(img_select);
            } else {
                mImgList.get(i).setBackgroundResource(img_unSelect);
            }

        }
    }

    @Override
    public void onPageScrollStateChanged(int i) {
    }

}
