/*
 * Holds one recharge choice: its id, its price as text and the number of tickets it buys as an
 * int.
 */
package com.yp.yunpai.activity.recharge;

/**
 * One recharge amount offered on the recharge screen.
 */
public class AmountListBean {

    private String amountId;
    /**
     * Price in yuan.
     */
    private String price;
    /**
     * Entry tickets the amount buys.
     */
    private int ticketNum;

    public String getAmountId() {
        return amountId;
    }

    public void setAmountId(String amountId) {
        this.amountId = amountId;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * An int, so a missing value reads as 0 rather than null.
     */
    public int getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(int ticketNum) {
        this.ticketNum = ticketNum;
    }
}
