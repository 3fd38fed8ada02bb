/*
 * Supplies banner pages to an MZBanner. createView inflates one page and keeps its image view in a
 * field. onBind loads the bound BannerBean's image URL into that view, so onBind must follow
 * createView on the same holder.
 */
package com.yp.yunpai.activity.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.yp.yunpai.R;
import com.zhouwei.mzbanner.holder.MZViewHolder;

import me.panpf.sketch.SketchImageView;

public class BannerViewHolder implements MZViewHolder<BannerBean> {
    private SketchImageView sketchImageView;

    @Override
    public View createView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner_layout, null);
        sketchImageView = view.findViewById(R.id.banner_image);
        sketchImageView.getOptions().setErrorImage(R.mipmap.img_def_my_join);
        sketchImageView.getOptions().setLoadingImage(R.mipmap.img_def_my_join);
        return view;
    }

    @Override
    public void onBind(Context context, int i, BannerBean bannerBean) {
        sketchImageView.displayImage(bannerBean.getImgUrl());
    }
}
