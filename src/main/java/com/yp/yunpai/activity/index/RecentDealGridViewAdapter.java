/*
 * Feeds a grid with one cell per RecentDealBean, showing the item image, a user name, the paid
 * price and a round user avatar. Cells are recycled: a ViewHolder kept in each view's tag means
 * the view lookups run once per inflated cell. The list is set from outside and read on every
 * call.
 */
package com.yp.yunpai.activity.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yp.yunpai.R;

import java.util.List;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.process.CircleImageProcessor;

/**
 * 近期揭晓适配器
 *
 */
public class RecentDealGridViewAdapter extends BaseAdapter{

    private Context context;
    private List<RecentDealBean> recentDealBeanList;
    /**
     * Scratch reference to the bean bound last; getView overwrites it for every position.
     */
    private RecentDealBean recentDealBean;

    public RecentDealGridViewAdapter(Context context){
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference and does not notify; callers call notifyDataSetChanged
     * afterwards to redraw.
     */
    public void setRecentDealBeanList(List<RecentDealBean> recentDealBeanList) {
        this.recentDealBeanList = recentDealBeanList;
    }

    @Override
    public int getCount() {
        // A list not yet set counts as empty, so the grid shows no cells.
        return recentDealBeanList == null ? 0 : recentDealBeanList.size();
    }

    @Override
    public Object getItem(int i) {
        return recentDealBeanList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        // A null view means nothing to recycle: inflate against the parent without attaching it,
        // and cache the holder in the tag for later reuse.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_index_recent_deal_gridview_layout, viewGroup, false);
            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) view.getTag();
        }
        recentDealBean = recentDealBeanList.get(i);
        viewHolder.iconImgView.displayImage(recentDealBean.getImageUrl());
        viewHolder.nameTxtView.setText(recentDealBean.getUserName());
        // Appending "" turns the price into text; an int passed straight to setText would be read
        // as a resource id.
        viewHolder.priceTxtView.setText(recentDealBean.getPricePay()+"");

        viewHolder.userIconImageView.displayImage(recentDealBean.getHeadUrl());
        return view;
    }

    class ViewHolder{
        SketchImageView iconImgView;
        TextView nameTxtView;
        TextView priceTxtView;
        SketchImageView userIconImageView;
        public ViewHolder(View view) {
            iconImgView = (SketchImageView) view.findViewById(R.id.item_index_recent_deal_icon_imgView);
            iconImgView.getOptions().setLoadingImage(R.mipmap.img_def_order);
            iconImgView.getOptions().setErrorImage(R.mipmap.img_def_order);
            nameTxtView = (TextView) view.findViewById(R.id.item_index_recent_deal_name_txtView);
            priceTxtView = (TextView) view.findViewById(R.id.item_index_recent_deal_price_txtView);
            userIconImageView = (SketchImageView) view.findViewById(R.id.item_index_recent_deal_userIcon_imgView);
            // The avatar is cropped to a circle and falls back to the default user icon on error;
            // unlike the item image, it has no loading placeholder.
            userIconImageView.getOptions().setProcessor(CircleImageProcessor.getInstance());
            userIconImageView.getOptions().setErrorImage(R.mipmap.icon_user_default);
        }


    }
}
