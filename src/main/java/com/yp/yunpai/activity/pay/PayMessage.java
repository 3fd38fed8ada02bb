/*
 * An event value whose two fields are set once in the constructor and have only getters, so a
 * receiver cannot change a posted message.
 */
package com.yp.yunpai.activity.pay;

/**
 * EventBus event posted when a payment for an order has finished, so open screens can refresh.
 */
public class PayMessage {

    /**
     * 1: an order payment finished.
     */
    private int messageType;
    /**
     * "1" paid, "0" not paid.
     */
    private String status;

    public PayMessage(int messageType, String status) {
        this.messageType = messageType;
        this.status = status;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getStatus() {
        return status;
    }
}
