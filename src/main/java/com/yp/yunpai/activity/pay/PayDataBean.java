/*
 * Holds the pay answer for an order: the order id and the payment text, both strings with plain
 * accessors.
 */
package com.yp.yunpai.activity.pay;

/**
 * Answer of the pay request for an order.
 */
public class PayDataBean {

    private String orderId;
    /**
     * JSON text for the payment app: {"orderInfo": ...} for Alipay, the
     * WxPayBean fields for WeChat.
     */
    private String payInfo;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    /**
     * Returned as raw text; nothing here parses it.
     */
    public String getPayInfo() {
        return payInfo;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
