/*
 * Binds DealRecordBean rows into list items for the transaction record screen. The list is set
 * from outside and read in place, so whoever owns it must call notifyDataSetChanged after changing
 * it. A null list counts as empty. Each row shows the source label, the time, the signed amount
 * and a balance line.
 */
package com.yp.yunpai.activity.recharge;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.yp.yunpai.R;

import java.util.List;

public class DealRecordListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Holds the row being bound in getView; it carries no state between calls.
     */
    private DealRecordBean dealRecordBean;
    private List<DealRecordBean> dealRecordBeanList;

    public DealRecordListAdapter(Context context){
        this.context = context;
    }

    public void setDealRecordBeanList(List<DealRecordBean> dealRecordBeanList) {
        this.dealRecordBeanList = dealRecordBeanList;
    }

    public int getCount() {
        return dealRecordBeanList == null ? 0 : dealRecordBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return dealRecordBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A recycled row reuses the ViewHolder stored in its tag, so findViewById runs only when a
        // row is first inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_deal_record_list_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        dealRecordBean = dealRecordBeanList.get(position);
        holder.titleTxtView.setText(dealRecordBean.getFromString(context, dealRecordBean.getDetailSource()));
        holder.dateTxtView.setText(dealRecordBean.getCreateTime());
        // Positive amounts get a plus sign: 5 shows "+5", while 0 shows "0" and -3 shows "-3" from
        // the number itself.
        if(dealRecordBean.getNum() > 0) {
            holder.numberTxtView.setText("+" + dealRecordBean.getNum());
        }else{
            holder.numberTxtView.setText(""+ dealRecordBean.getNum());
        }
        // Type "1" is labelled as balance (余额); any other type is labelled as gifted balance
        // (赠送余额).
        if(dealRecordBean.getDetailType().equals("1")){
            holder.fromTxtView.setText("余额：" + dealRecordBean.getBalance());
        }else{
            holder.fromTxtView.setText("赠送余额：" + dealRecordBean.getBalance());
        }
        return convertView;
    }

    class ViewHolder {
        TextView titleTxtView, dateTxtView, numberTxtView, fromTxtView;
        public ViewHolder(View view){
            titleTxtView = (TextView) view.findViewById(R.id.item_deal_record_title_txtView);
            dateTxtView = (TextView) view.findViewById(R.id.item_deal_record_date_txtView);
            numberTxtView = (TextView) view.findViewById(R.id.item_deal_record_number_txtView);
            fromTxtView = (TextView) view.findViewById(R.id.item_deal_record_from_txtView);
        }
    }
}
