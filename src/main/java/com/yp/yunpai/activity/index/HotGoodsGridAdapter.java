/*
 * Fills grid cells for a list of HotGoodsBean auction items. getView reuses a recycled cell
 * through the ViewHolder stored in its tag, then loads the item image, title and pay price. It
 * then branches on status: items in AuctionStatus.AUCTION_DEFAULT show a ticket progress bar with
 * a fixed label, and any other status hides the bar and shows the present price.
 */
package com.yp.yunpai.activity.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.yp.yunpai.R;
import com.yp.yunpai.comm.AuctionStatus;

import java.util.List;

import me.panpf.sketch.SketchImageView;
import me.panpf.sketch.shaper.RoundRectImageShaper;

public class HotGoodsGridAdapter extends BaseAdapter {
    private Context context;
    private List<HotGoodsBean> auctionBeanList;
    private HotGoodsBean auctionBean;

    public HotGoodsGridAdapter(Context context) {
        this.context = context;
    }

    public void setAuctionBeanList(List<HotGoodsBean> auctionBeanList) {
        this.auctionBeanList = auctionBeanList;
    }

    @Override
    public int getCount() {
        // A list never set counts as empty, so the grid shows no cells.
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

    class ViewHolder {

        SketchImageView iconImgView;

        TextView nameTxtView;

        TextView priceTxtView;

        TextView joinNumTxtView;

        QMUIRoundButton joinBtn;

        ProgressBar progressBar;

        public ViewHolder(View view) {
            iconImgView = view.findViewById(R.id.item_auction_icon_imgView);
            iconImgView.getOptions().setLoadingImage(R.mipmap.img_def_order);
            iconImgView.getOptions().setErrorImage(R.mipmap.img_def_order);
            // Rounds two corners with radius 6 and leaves the other two square.
            iconImgView.getOptions().setShaper(new RoundRectImageShaper(6,6,0,0));
            nameTxtView = view.findViewById(R.id.item_auction_name_txtView);
            priceTxtView = view.findViewById(R.id.item_auction_price_txtView);
            joinNumTxtView = view.findViewById(R.id.item_auction_count_txtView);
            joinBtn = view.findViewById(R.id.item_auction_join_btn);
            progressBar = view.findViewById(R.id.item_auction_progressBar);
        }
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_auction_list_layout, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The bean field is overwritten on each call and only used within it.
        auctionBean = auctionBeanList.get(position);
        holder.iconImgView.displayImage(auctionBean.getImageUrl());
        holder.nameTxtView.setText(auctionBean.getGoodsTitle());
        // The price is appended as a double, so 15.0 shows as ￥ 15.0.
        holder.priceTxtView.setText("￥ " + auctionBean.getPricePay());
        // For example, with ticketLimit 100 and ticketTotal 40, a default-status item shows a bar
        // 40 percent full.
        if (auctionBean.getStatus().equals(AuctionStatus.AUCTION_DEFAULT)) {
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressBar.setMax(auctionBean.getTicketLimit());
            holder.progressBar.setProgress(auctionBean.getTicketTotal());
            holder.joinNumTxtView.setText("近期成交价");
        } else {
            // Hiding the bar matters for recycled cells, which may still show it from a
            // default-status item.
            holder.progressBar.setVisibility(View.GONE);
            holder.joinNumTxtView.setText("当前价:"+auctionBean.getPricePresent()+"元");
        }
        return view;
    }
}
