/*
 * Adapts a coupon list to ListView rows showing a balance, a source label and a validity range.
 * TicketActivity sets the list and then calls notifyDataSetChanged. Until that happens the list is
 * null, so getCount reports zero and the ListView calls getView for no rows. Rows reuse
 * convertView, with a ViewHolder kept in its tag so the three text views are looked up only once
 * per inflated row.
 */
package com.yp.yunpai.activity.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yp.yunpai.R;
import com.yp.yunpai.activity.mine.BalanceBean;

import java.util.List;

public class TicketOtherAdpater extends BaseAdapter {

    private Context context;
    private List<BalanceBean.CouponListBean> couponListBeanList;
    /**
     * Holds only the item most recently bound in getView and is overwritten for every row, so it
     * does not track any one position.
     */
    private BalanceBean.CouponListBean couponListBean;

    public TicketOtherAdpater(Context context) {
        this.context = context;
    }

    public void setCouponListBeanList(List<BalanceBean.CouponListBean> couponListBeanList) {
        this.couponListBeanList = couponListBeanList;
    }

    @Override
    public int getCount() {
        return couponListBeanList == null ? 0 : couponListBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return couponListBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A fresh row is inflated with attachToRoot false because the ListView adds it itself,
        // while a recycled row gets its holder back through the tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ticket_other_list_layout, parent, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        couponListBean = couponListBeanList.get(position);
        viewHolder.numberTxtView.setText("" + couponListBean.getBalance());

        // getSource must be an integer string, since Integer.parseInt throws otherwise. Codes 1 to
        // 6 each pick a fixed label, and any other number falls through to the default label.
        switch (Integer.parseInt(couponListBean.getSource())) {
            case 1:
                viewHolder.sourceTxtView.setText("注册赠送");
                break;
            case 2:
                viewHolder.sourceTxtView.setText("邀请好友");
                break;
            case 3:
                viewHolder.sourceTxtView.setText("充值");
                break;
            case 4:
                viewHolder.sourceTxtView.setText("竞拍");
                break;
            case 5:
                viewHolder.sourceTxtView.setText("已过期");
                break;
            case 6:
                viewHolder.sourceTxtView.setText("签到赠送");
                break;
            default:
                viewHolder.sourceTxtView.setText("赠送入场券");
                break;
        }
        // Each timestamp keeps only the text before its first space, so a creation time "a b" and
        // an expiry time "c d" display as "a~c".
        viewHolder.dateTxtView.setText(couponListBean.getCreateTime().split(" ")[0] + "~" + couponListBean.getExpiryTime().split(" ")[0]);
        return convertView;
    }

    class ViewHolder {
        TextView numberTxtView;
        TextView sourceTxtView;
        TextView dateTxtView;

        public ViewHolder(View itemView) {
            numberTxtView = (TextView) itemView.findViewById(R.id.item_ticket_other_number_txtView);
            sourceTxtView = (TextView) itemView.findViewById(R.id.item_ticket_other_from_txtView);
            dateTxtView = (TextView) itemView.findViewById(R.id.item_ticket_other_date_txtView);
        }
    }
}
