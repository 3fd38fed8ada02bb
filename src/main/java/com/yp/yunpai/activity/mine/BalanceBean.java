/*
 * Holds the wallet answer: two counts as ints and a list of coupons. Each coupon is a nested
 * static class with its remaining tickets, a source code and two timestamps. All members are plain
 * getters and setters, and couponNum is not derived from couponList here.
 */
package com.yp.yunpai.activity.mine;

import java.util.List;

/**
 * The user's wallet: entry tickets plus coupons (gift tickets with an expiry date).
 */
public class BalanceBean {

    /**
     * An int field is 0 when the JSON leaves it out, so a missing count reads as zero tickets.
     */
    private int ticketNum;
    private int couponNum;
    /**
     * Null when the JSON has no list, rather than an empty list.
     */
    private List<CouponListBean> couponList;

    public int getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(int ticketNum) {
        this.ticketNum = ticketNum;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public List<CouponListBean> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponListBean> couponList) {
        this.couponList = couponList;
    }

    /**
     * One coupon.
     */
    public static class CouponListBean {
        /**
         * Tickets left on the coupon.
         */
        private int balance;
        /**
         * Where it came from, "1".."6" (register, invite, recharge, auction, expired,
         * sign-in).
         */
        private String source;
        /**
         * "yyyy-MM-dd HH:mm:ss"
         */
        private String createTime;
        /**
         * "yyyy-MM-dd HH:mm:ss"
         */
        private String expiryTime;

        public int getBalance() {
            return balance;
        }

        public void setBalance(int balance) {
            this.balance = balance;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        /**
         * Kept as text; comparing it with the current time requires parsing it with the pattern
         * above.
         */
        public String getExpiryTime() {
            return expiryTime;
        }

        public void setExpiryTime(String expiryTime) {
            this.expiryTime = expiryTime;
        }
    }
}
