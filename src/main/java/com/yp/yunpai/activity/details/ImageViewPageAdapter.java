/*
 * Pages a fixed list of prebuilt views and loads into each page's iv_post image the URL at the
 * same index, showing a default goods image while loading and on error. Both lists are read by
 * position, so images must have at least as many entries as views. Each view is its own page key:
 * instantiateItem adds it and returns it, and isViewFromObject compares by identity. destroyItem
 * only detaches the view, so it stays in the list and its image is reloaded when the page comes
 * back.
 */
package com.yp.yunpai.activity.details;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.yp.yunpai.R;

import java.util.List;

import me.panpf.sketch.SketchImageView;

public class ImageViewPageAdapter extends PagerAdapter {
    private List<String> imageUrls;
    private List<View> datas;

    public ImageViewPageAdapter(List<View> views, List<String> images) {
        imageUrls = images;
        datas = views;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = datas.get(position);
        SketchImageView postImage = (SketchImageView) view.findViewById(R.id.iv_post);
        postImage.getOptions().setLoadingImage(R.mipmap.img_def_goods_details)
                .setErrorImage(R.mipmap.img_def_goods_details);
        postImage.displayImage(imageUrls.get(position));

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(datas.get(position));
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
