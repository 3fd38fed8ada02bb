/*
 * Groups recharge records by month. The outer bean holds the month as text and a list of nested
 * ListBean items, each with the fee and pay time as strings. It has only accessors and does no
 * sorting or summing.
 */
package com.yp.yunpai.activity.recharge;

import java.util.List;

/**
 * Recharge records of one month.
 */
public class RechargeRecordBean {

    /**
     * Month number, e.g. "3".
     */
    private String month;
    private List<ListBean> list;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    /**
     * Null when the answer has no list for the month.
     */
    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * One recharge.
     */
    public static class ListBean {
        private String rechargeFee;
        private String payTime;

        public String getRechargeFee() {
            return rechargeFee;
        }

        public void setRechargeFee(String rechargeFee) {
            this.rechargeFee = rechargeFee;
        }

        public String getPayTime() {
            return payTime;
        }

        public void setPayTime(String payTime) {
            this.payTime = payTime;
        }
    }
}
