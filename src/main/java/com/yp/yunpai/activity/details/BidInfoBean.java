/*
 * Holds one bid in string fields with plain accessors; nothing here parses the price, so callers
 * convert bidPrice themselves.
 */
package com.yp.yunpai.activity.details;

/**
 * One bid as the auction detail carries it (last bid, winner, the user's own bid).
 */
public class BidInfoBean {

    private String userId;
    private String headUrl;
    private String userName;
    /**
     * Price as decimal text, e.g. "12.5".
     */
    private String bidPrice;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returns the text unparsed, and it may be null, so parsing it needs a null check first.
     */
    public String getBidPrice() {
        return bidPrice;
    }

    public void setBidPrice(String bidPrice) {
        this.bidPrice = bidPrice;
    }
}
