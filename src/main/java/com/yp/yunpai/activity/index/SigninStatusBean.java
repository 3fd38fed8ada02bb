/*
 * Holds today's sign-in state, with both values kept as strings.
 */
package com.yp.yunpai.activity.index;

/**
 * Today's sign-in state of the user.
 */
public class SigninStatusBean {

    /**
     * "0" not signed in yet today, "1" signed in.
     */
    private String status;
    /**
     * Tickets a sign-in gives; shown in the success message.
     */
    private String ticketNum;

    /**
     * Compare with "0" or "1" using equals; the value is null when the field was absent.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(String ticketNum) {
        this.ticketNum = ticketNum;
    }
}
