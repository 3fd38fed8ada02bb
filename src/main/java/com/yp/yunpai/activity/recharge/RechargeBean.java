/*
 * Holds a single string, the payment text of a recharge, with its getter and setter.
 */
package com.yp.yunpai.activity.recharge;

/**
 * Answer of a recharge request.
 */
public class RechargeBean {

    /**
     * JSON text for the payment app, as in PayDataBean.
     */
    private String payInfo;

    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
