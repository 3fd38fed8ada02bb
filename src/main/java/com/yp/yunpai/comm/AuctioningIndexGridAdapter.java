/*
 * Binds AuctionBean items, not AuctionHistoryBean, to cells of item_auctioning_index_list_layout,
 * showing only image, title and market price. The list comes from setAuctionBeanList, and getView
 * recycles cells through a ViewHolder kept in each cell's tag. The holder sets image placeholders
 * and rounded corners once per inflated cell, and no status or progress is shown.
 */
package com.yp.yunpai.comm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yp.yunpai.R;

import java.util.List;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.shaper.RoundRectImageShaper;

public class AuctioningIndexGridAdapter extends BaseAdapter {

    private Context context;
    private List<AuctionBean> auctionBeanList;
    private AuctionBean auctionBean;

    public AuctioningIndexGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the list by reference; the caller runs notifyDataSetChanged afterwards.
     */
    public void setAuctionBeanList(List<AuctionBean> auctionBeanList) {
        this.auctionBeanList = auctionBeanList;
    }

    @Override
    public int getCount() {
        // A list not yet set counts as empty.
        return auctionBeanList == null ? 0 : auctionBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return auctionBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_auctioning_index_list_layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The market price is a float here, so 12.5f shows as "￥ 12.5" and an unset price as "￥
        // 0.0".
        auctionBean = auctionBeanList.get(position);
        // 设置图标
        viewHolder.iconImgView.displayImage(auctionBean.getImageUrl());
        // 设置标题
        viewHolder.nameTxtView.setText(auctionBean.getGoodsTitle());
        // 设置价格
        viewHolder.priceTxtView.setText("￥ " + auctionBean.getPriceMarket());
        return convertView;
    }

    class ViewHolder {
        SketchImageView iconImgView;
        TextView nameTxtView;
        TextView priceTxtView;

        public ViewHolder(View view) {
            iconImgView = view.findViewById(R.id.item_auctioning_icon_imgView);
            iconImgView.getOptions().setLoadingImage(R.mipmap.img_def_order);
            iconImgView.getOptions().setErrorImage(R.mipmap.img_def_order);
            iconImgView.getOptions().setShaper(new RoundRectImageShaper(6, 6, 0, 0));
            nameTxtView = view.findViewById(R.id.item_auctioning_name_txtView);
            priceTxtView = view.findViewById(R.id.item_auctioning_price_txtView);
        }
    }
}
