/*
 * An entry in a sectioned list: either a header string or a RechargeRecordBean.ListBean item.
 * Items also carry an isFrist flag, which header entries leave false.
 */
package com.yp.yunpai.activity.recharge;

import com.chad.library.adapter.base.entity.SectionEntity;

public class MySection extends SectionEntity<RechargeRecordBean.ListBean> {

    private boolean isFrist;

    public MySection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public MySection(RechargeRecordBean.ListBean listBean, boolean isFrist) {
        super(listBean);
        this.isFrist = isFrist;
    }


    public boolean isFrist() {
        return isFrist;
    }

    public void setFrist(boolean frist) {
        isFrist = frist;
    }
}
