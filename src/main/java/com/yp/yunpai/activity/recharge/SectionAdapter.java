/*
 * Renders the flattened month-header and recharge-record rows that RechargeRecordActivity builds,
 * with one layout for headers and another for records.
 */
package com.yp.yunpai.activity.recharge;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.yp.yunpai.R;

import java.util.List;

public class SectionAdapter extends BaseSectionQuickAdapter<MySection, BaseViewHolder> {
    public SectionAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, MySection item) {
        // Header rows carry the month in header, and the character 月 (month) is appended after it.
        helper.setText(R.id.tv_month, item.header + "月");
    }

    @Override
    protected void convert(BaseViewHolder helper, MySection item) {
        RechargeRecordBean.ListBean listBean = item.t;

        helper.setText(R.id.tv_money, "¥" + listBean.getRechargeFee());
        helper.setText(R.id.tv_date, listBean.getPayTime());

        // 第一个隐藏线
        if (item.isFrist()) {
            helper.setVisible(R.id.line, false);
        } else {
            helper.setVisible(R.id.line, true);
        }
    }
}
