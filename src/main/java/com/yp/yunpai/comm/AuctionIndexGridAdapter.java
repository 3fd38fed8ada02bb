/*
 * Binds AuctionHistoryBean items to cells of item_auction_index_list_layout, showing image, title,
 * market price, status text and, for not-started auctions, a vote progress bar. The list arrives
 * through setAuctionBeanList, and getView recycles cells through a ViewHolder stored in each
 * cell's tag. Status text comes from AuctionStatus.getStatusString, and image placeholders and
 * rounded corners are set once when a cell is inflated.
 */
package com.yp.yunpai.comm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.yp.yunpai.R;

import java.util.List;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.shaper.RoundRectImageShaper;

public class AuctionIndexGridAdapter extends BaseAdapter {

    private Context context;
    private List<AuctionHistoryBean> auctionBeanList;
    private AuctionHistoryBean auctionBean;

    public AuctionIndexGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the list by reference; the caller runs notifyDataSetChanged afterwards.
     */
    public void setAuctionBeanList(List<AuctionHistoryBean> auctionBeanList) {
        this.auctionBeanList = auctionBeanList;
    }

    @Override
    public int getCount() {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_auction_index_list_layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getStatusString returns "" for unknown codes, so such a cell shows empty status text.
        auctionBean = auctionBeanList.get(position);
        // 设置图标
        viewHolder.iconImgView.displayImage(auctionBean.getImageUrl());
        // 设置标题
        viewHolder.nameTxtView.setText(auctionBean.getGoodsTitle());
        // 设置价格
        viewHolder.priceTxtView.setText("￥ " + auctionBean.getPriceMarket());
        // 设置状态文字
        viewHolder.statusTxtView.setText(AuctionStatus.getStatusString(context, auctionBean.getStatus()));
        // Comparing from the constant side sends a null status to the else branch.
        if (AuctionStatus.AUCTION_DEFAULT.equals(auctionBean.getStatus())) {
            // 设置进度条
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            // E.g. limit 50 and total 10 fill a fifth of the bar.
            viewHolder.progressBar.setMax(auctionBean.getTicketLimit());
            viewHolder.progressBar.setProgress(auctionBean.getTicketTotal());
        } else {
            // GONE removes the bar from the layout, so the other views take its space.
            viewHolder.progressBar.setVisibility(View.GONE);
        }
        return convertView;
    }

    class ViewHolder {
        SketchImageView iconImgView;
        TextView nameTxtView;
        TextView priceTxtView;
        TextView statusTxtView;
        ProgressBar progressBar;

        public ViewHolder(View view) {
            iconImgView = view.findViewById(R.id.item_auction_icon_imgView);
            // The options stay on the view when it is recycled, so every later displayImage shows
            // this placeholder while loading and on failure.
            iconImgView.getOptions().setLoadingImage(R.mipmap.img_def_order);
            iconImgView.getOptions().setErrorImage(R.mipmap.img_def_order);
            iconImgView.getOptions().setShaper(new RoundRectImageShaper(6, 6, 0, 0));
            nameTxtView = view.findViewById(R.id.item_auction_name_txtView);
            priceTxtView = view.findViewById(R.id.item_auction_price_txtView);
            statusTxtView = view.findViewById(R.id.item_auction_status_txtView);
            progressBar = view.findViewById(R.id.item_auction_progressBar);
        }
    }
}
