/*
 * Binds AuctionHistoryBean items to cells of item_auctioned_list_layout, showing image, title, the
 * current auction price and a won-or-lost label. The list comes from setAuctionBeanList, and
 * getView recycles cells through a ViewHolder kept in the cell's tag. The holder's constructor
 * sets image placeholders and rounded corners once per inflated cell.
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

public class AuctionedGridAdapter extends BaseAdapter {

    private Context context;
    private List<AuctionHistoryBean> auctionBeanList;
    private AuctionHistoryBean auctionBean;

    public AuctionedGridAdapter(Context context) {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_auctioned_list_layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The price here is pricePresent, not the market price the other grids show, e.g. 12.5
        // becomes "￥ 12.5".
        auctionBean = auctionBeanList.get(position);
        // 设置图标
        viewHolder.iconImgView.displayImage(auctionBean.getImageUrl());
        // 设置标题
        viewHolder.nameTxtView.setText(auctionBean.getGoodsTitle());
        // 设置价格
        viewHolder.priceTxtView.setText("￥ " + auctionBean.getPricePresent());
        // 设置状态文字
        if (auctionBean.getIsAuction().equals("0")) {
            // Only isAuction exactly "0" shows "not won"; any other string, such as "1", shows
            // "auction succeeded".
            viewHolder.statusTxtView.setText("未中拍");
        } else  {
            viewHolder.statusTxtView.setText("竞拍成功");
        }
        return convertView;
    }

    class ViewHolder {
        SketchImageView iconImgView;
        TextView nameTxtView;
        TextView priceTxtView;
        TextView statusTxtView;

        public ViewHolder(View view) {
            iconImgView = view.findViewById(R.id.item_auctioned_icon_imgView);
            // These options stay on the view through recycling, so they are set only when a cell
            // is inflated.
            iconImgView.getOptions().setLoadingImage(R.mipmap.img_def_order);
            iconImgView.getOptions().setErrorImage(R.mipmap.img_def_order);
            iconImgView.getOptions().setShaper(new RoundRectImageShaper(6, 6, 0, 0));
            nameTxtView = view.findViewById(R.id.item_auctioned_name_txtView);
            priceTxtView = view.findViewById(R.id.item_auctioned_price_txtView);
            statusTxtView = view.findViewById(R.id.item_auctioned_status_txtView);
        }
    }
}
