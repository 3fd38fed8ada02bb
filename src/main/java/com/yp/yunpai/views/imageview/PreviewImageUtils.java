/*
 * Builds a black full-screen Dialog whose only content is a ViewPager. The adapter creates one
 * SketchImageView per page on demand, loading that bean's url, and removes it when the pager drops
 * the page. Every page's click dismisses the same dialog.
 */
package com.yp.yunpai.views.imageview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import me.panpf.sketch.SketchImageView;

/**
 * Full-screen preview of a list of images, starting at the tapped one. Swipe to page, tap to
 * close.
 */
public class PreviewImageUtils {

    /**
     * The adapter reads list live on each call, so the list must stay unchanged while the preview
     * is open.
     */
    public static void previewImageView(Context context, int position, final List<ImageViewBean> list) {
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager viewPager = new ViewPager(context);
        viewPager.setBackgroundColor(Color.BLACK);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the view itself as the page key, so the pager can match
                // pages by identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                SketchImageView imageView = new SketchImageView(container.getContext());
                imageView.displayImage(list.get(position).getUrl());
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                // The pager does not add page views itself; the adapter must put each one into the
                // container.
                container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The pager keeps only pages near the current one, so few image views exist at
                // once however long the list is.
                container.removeView((View) object);
            }
        });
        // Called after setAdapter so the page count is known; ViewPager clamps an out-of-range
        // position into 0..count-1.
        viewPager.setCurrentItem(position);
        dialog.setContentView(viewPager);
        dialog.show();
    }
}
