/*
 * Holds one auction goods entry as plain string fields with getters and setters, plus a toString
 * that prints every field. Prices, counts, ticket figures and status are all stored as String, so
 * any numeric comparison or arithmetic must parse them first.
 */
package com.yp.yunpai.activity.type;

/**
 * Every getter returns the field as stored, with no defaults, so an unset field reads as null and
 * appears as 'null' in toString.
 */
public class GoodsListBean {
    /**
     * Two separate ids are kept: auctionId and goodsId are set and read independently.
     */
    private String auctionId;
    private String goodsId;
    //需要显示的奖品的名字
    private String goodsTitle;
    private String goodsType;
    private String headUrl;
    //需要显示的图片的URl
    private String imageUrl;
    /**
     * Like the other counts below, kept as text, so a value such as "12" must be parsed before it
     * can be added to or compared.
     */
    private String joinNum;
    private String payTime;
    //需要显示的参考价格
    private String priceMarket;
    private String priceMarkup;
    private String pricePay;
    //当前价格现价的价格
    private String pricePresent;
    private String priceStart;
    /**
     * Kept as a raw string; the meaning of each value is left to the code that reads it.
     */
    private String status;
    private String stockNum;
    private String subTitle;
    private String ticketLimit;
    private String ticketSingle;
    private String ticketTotal;
    private String userName;

    public String getAuctionId() {
        return auctionId;
    }

    public void setAuctionId(String auctionId) {
        this.auctionId = auctionId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(String joinNum) {
        this.joinNum = joinNum;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getPriceMarket() {
        return priceMarket;
    }

    public void setPriceMarket(String priceMarket) {
        this.priceMarket = priceMarket;
    }

    public String getPriceMarkup() {
        return priceMarkup;
    }

    public void setPriceMarkup(String priceMarkup) {
        this.priceMarkup = priceMarkup;
    }

    public String getPricePay() {
        return pricePay;
    }

    public void setPricePay(String pricePay) {
        this.pricePay = pricePay;
    }

    public String getPricePresent() {
        return pricePresent;
    }

    public void setPricePresent(String pricePresent) {
        this.pricePresent = pricePresent;
    }

    public String getPriceStart() {
        return priceStart;
    }

    public void setPriceStart(String priceStart) {
        this.priceStart = priceStart;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStockNum() {
        return stockNum;
    }

    public void setStockNum(String stockNum) {
        this.stockNum = stockNum;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getTicketLimit() {
        return ticketLimit;
    }

    public void setTicketLimit(String ticketLimit) {
        this.ticketLimit = ticketLimit;
    }

    public String getTicketSingle() {
        return ticketSingle;
    }

    public void setTicketSingle(String ticketSingle) {
        this.ticketSingle = ticketSingle;
    }

    public String getTicketTotal() {
        return ticketTotal;
    }

    public void setTicketTotal(String ticketTotal) {
        this.ticketTotal = ticketTotal;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Lists all twenty fields in declaration order, each wrapped in single quotes, so a null
        // field prints as 'null' rather than throwing.
        return "GoodsListBean{" +
                "auctionId='" + auctionId + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", goodsTitle='" + goodsTitle + '\'' +
                ", goodsType='" + goodsType + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", joinNum='" + joinNum + '\'' +
                ", payTime='" + payTime + '\'' +
                ", priceMarket='" + priceMarket + '\'' +
                ", priceMarkup='" + priceMarkup + '\'' +
                ", pricePay='" + pricePay + '\'' +
                ", pricePresent='" + pricePresent + '\'' +
                ", priceStart='" + priceStart + '\'' +
                ", status='" + status + '\'' +
                ", stockNum='" + stockNum + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", ticketLimit='" + ticketLimit + '\'' +
                ", ticketSingle='" + ticketSingle + '\'' +
                ", ticketTotal='" + ticketTotal + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
