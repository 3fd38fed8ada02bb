/*
 * Binds a list of AuctionHistoryBean items to grid cells inflated from item_auction_list_layout,
 * showing image, title, market price, a status line with a button caption, and a vote progress
 * bar. The owner creates it with a Context and hands over the list with setAuctionBeanList; the
 * AdapterView then calls getCount and getView for each visible position. Cells are recycled: a
 * ViewHolder caches the child views in the cell's tag, so the lookups run once per inflated cell.
 */
package com.yp.yunpai.comm;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.yp.yunpai.R;

import java.util.List;

import me.panpf.sketch.SketchImageView;

public class AuctionGridAdapter extends BaseAdapter {

    private Context context;
    private List<AuctionHistoryBean> auctionBeanList;
    /**
     * Scratch reference to the item being bound; each getView call overwrites it.
     */
    private AuctionHistoryBean auctionBean;

    public AuctionGridAdapter(Context context) {
        this.context = context;
    }

    /**
     * Stores the caller's list by reference without notifying observers; the caller runs
     * notifyDataSetChanged for the grid to redraw.
     */
    public void setAuctionBeanList(List<AuctionHistoryBean> auctionBeanList) {
        this.auctionBeanList = auctionBeanList;
    }

    @Override
    public int getCount() {
        // A list not yet set counts as empty, so the grid draws nothing.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_auction_list_layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The price label uses the market price, e.g. 99.0 becomes "￥ 99.0".
        auctionBean = auctionBeanList.get(position);
        // 设置图标
        viewHolder.iconImgView.displayImage(auctionBean.getImageUrl());
        // 设置标题
        viewHolder.nameTxtView.setText(auctionBean.getGoodsTitle());
        // 设置价格
        viewHolder.priceTxtView.setText("￥ " + auctionBean.getPriceMarket());
        // 设置状态文字和btn的字符
        if (auctionBean.getStatus().equals(AuctionStatus.AUCTION_DEFAULT)) {
            viewHolder.joinNumTxtView.setText("未开始");
            viewHolder.joinBtn.setText("我要举牌");
        } else if (auctionBean.getStatus().equals(AuctionStatus.AUCTION_ING)) {
            viewHolder.joinNumTxtView.setText("当前价:" + auctionBean.getPricePresent() + "元");
            viewHolder.joinBtn.setText("竞拍中");
        } else if (auctionBean.getStatus().equals(AuctionStatus.AUCTION_PAY)) {
            viewHolder.joinNumTxtView.setText("当前价:" + auctionBean.getPricePresent() + "元");
            viewHolder.joinBtn.setText("待支付");
        }
        // Comparing from the constant side sends a null status to the else branch.
        if (AuctionStatus.AUCTION_DEFAULT.equals(auctionBean.getStatus())) {
            // 设置进度条
            viewHolder.progressBar.setVisibility(View.VISIBLE);
            // The vote limit is the maximum and the current total the progress, e.g. limit 100 and
            // total 40 fill 40 percent.
            viewHolder.progressBar.setMax(auctionBean.getTicketLimit());
            viewHolder.progressBar.setProgress(auctionBean.getTicketTotal());
        } else {
            // INVISIBLE keeps the bar's space in the layout, unlike GONE.
            viewHolder.progressBar.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    class ViewHolder {
        SketchImageView iconImgView;
        TextView nameTxtView;
        TextView priceTxtView;
        TextView joinNumTxtView;
        QMUIRoundButton joinBtn;
        ProgressBar progressBar;

        public ViewHolder(View view) {
            iconImgView = view.findViewById(R.id.item_auction_icon_imgView);
            nameTxtView = view.findViewById(R.id.item_auction_name_txtView);
            priceTxtView = view.findViewById(R.id.item_auction_price_txtView);
            joinNumTxtView = view.findViewById(R.id.item_auction_count_txtView);
            joinBtn = view.findViewById(R.id.item_auction_join_btn);
            progressBar = view.findViewById(R.id.item_auction_progressBar);
        }
    }
}
