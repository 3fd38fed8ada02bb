/*
 * Holds one entry of the recent-deals list: the winner's name and avatar, the goods title and
 * picture, and the price as text. It has only accessors and no logic, and every field stays null
 * when the answer leaves it out.
 */
package com.yp.yunpai.activity.index;

/**
 * One recent deal: who won which goods at what price.
 */
public class RecentDealBean {

    private String userName;
    /**
     * Price paid, shown as text.
     */
    private String pricePay;
    private String goodsTitle;
    private String imageUrl;
    private String headUrl;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Returned exactly as stored, with no formatting or currency sign added.
     */
    public String getPricePay() {
        return pricePay;
    }

    public void setPricePay(String pricePay) {
        this.pricePay = pricePay;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }
}
