/*
 * Binds order beans to list rows, one inflated row per order showing status text, image, title, a
 * fixed quantity, price and creation time. The owning page view passes in its own list with
 * setOrderBeanList and calls notifyDataSetChanged after changing it. Rows are recycled through a
 * ViewHolder kept in each row's tag.
 */
package com.yp.yunpai.activity.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yp.yunpai.R;

import java.util.List;

import me.panpf.sketch.SketchImageView;

/**
 * 功能：订单列表adapter
 */

public class OrderListAdapter extends BaseAdapter {

    private Context context;

    /**
     * Shared with the caller, not copied. It is null until first set, which getCount reports as
     * zero rows.
     */
    private List<OrderBean> orderBeanList;
    /**
     * Scratch field, overwritten for every row bound in getView.
     */
    private OrderBean orderBean;

    public OrderListAdapter(Context context) {
        this.context = context;
    }

    public void setOrderBeanList(List<OrderBean> orderBeanList) {
        this.orderBeanList = orderBeanList;
    }

    @Override
    public int getCount() {
        return orderBeanList == null ? 0 : orderBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return orderBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are simply positions.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated and its child views looked up once; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_list_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        orderBean = orderBeanList.get(position);
        // All four fields are strings that must parse as integers. A non-numeric or null value
        // makes parseInt throw, and binding that row fails.
        holder.statusTxtView.setText(OrderBean.getOrderStatusString(Integer.parseInt(orderBean.getStatus()),
                Integer.parseInt(orderBean.getPayStatus()), Integer.parseInt(orderBean.getDeliverStatus()), Integer.parseInt(orderBean.getIsShare())));
        holder.iconImgView.displayImage(orderBean.getImageUrl());
        holder.nameTxtView.setText(orderBean.getOrderTitle());
        // Quantity is always shown as one.
        holder.countTxtView.setText("x1");
        holder.priceTxtView.setText("￥" + orderBean.getOrderFee());
        holder.dateTxtView.setText(orderBean.getCreateTime());

        return convertView;
    }


    /**
     * Caches the six child views of a row so recycled rows skip findViewById.
     */
    class ViewHolder {

        TextView statusTxtView; //订单状态
        SketchImageView iconImgView; //订单logo
        TextView nameTxtView; //订单名称
        TextView countTxtView; //订单数量
        TextView priceTxtView; //订单价钱
        TextView dateTxtView; //订单创建日期


        public ViewHolder(View view) {
            statusTxtView = (TextView) view.findViewById(R.id.item_order_status_txtView);
            iconImgView = (SketchImageView) view.findViewById(R.id.item_order_goods_icon_imgView);
            nameTxtView = (TextView) view.findViewById(R.id.item_order_goods_name_txtView);
            countTxtView = (TextView) view.findViewById(R.id.item_order_goods_count_txtView);
            priceTxtView = (TextView) view.findViewById(R.id.item_order_goods_price_txtView);
            dateTxtView = (TextView) view.findViewById(R.id.item_order_date_txtView);
        }

    }
}
