/*
 * Holds one recharge record: its id, pay time, fee, pay status, pay type and ticket count, with a
 * getter and setter per field and no other logic. Every value, numbers and codes included, is kept
 * as a String, so any parsing or formatting is left to callers.
 */
package com.yp.yunpai.activity.recharge;

/**
 * 充值记录对象类
 */
public class RechargeGetBean {
    /**
     * 充值记录id
     */
    private String rechargeId;
    /**
     * 充值时间
     */
    private String payTime;
    /**
     * 充值金额
     */
    private String rechargeFee;
    /**
     * 支付状态
     */
    private String payStatus;
    /**
     * 支付方式:1微信；2支付宝；
     */
    private String payType;
    /**
     * 入场券张数
     */
    private String ticketNum;

    public String getRechargeId() {
        return rechargeId;
    }

    public void setRechargeId(String rechargeId) {
        this.rechargeId = rechargeId;
    }

    public String getRechargeFee() {
        return rechargeFee;
    }

    public void setRechargeFee(String rechargeFee) {
        this.rechargeFee = rechargeFee;
    }

    /**
     * Returns the raw code; "1" and "2" match PAY_TYPE_WX and PAY_TYPE_ZFB in RechargeActivity.
     */
    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(String ticketNum) {
        this.ticketNum = ticketNum;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }
}
