/*
 * Holds one entry of a finished-auction list as a plain bean of string fields: ids, titles, image
 * and avatar addresses, a user name, pay time, prices, counts and status. Getters and setters
 * store and return values unchanged, with no checking. Unlike AuctionGoodsDetail, it keeps even
 * counts such as joinNum and stockNum as strings. It has no nested bid records and no toString, so
 * logging it prints only the class name and hash code.
 */
package com.yp.yunpai.activity.details;

/*
 * 说明: 已完成拍卖列表
 */

public class CompleteListBean {

    private String auctionId;
    private String goodsId;
    private String goodsTitle;
    private String goodsType;
    /**
     * headUrl and imageUrl are stored as plain strings; nothing here checks that they form usable
     * addresses.
     */
    private String headUrl;
    private String imageUrl;
    /**
     * joinNum is a string here although AuctionGoodsDetail holds it as int, so copying between
     * them needs Integer.parseInt or String.valueOf. parseInt throws NumberFormatException on null
     * or non-numeric text.
     */
    private String joinNum;
    /**
     * payTime and pricePay appear only in this bean among those in this package listing. Both are
     * kept as supplied, with no format enforced.
     */
    private String payTime;
    private String priceMarket;
    private String priceMarkup;
    private String pricePay;
    private String pricePresent;
    private String priceStart;
    /**
     * status is compared as text; this class defines no set of allowed values.
     */
    private String status;
    /**
     * stockNum and the three ticket fields are strings too. An unset one is null rather than 0, so
     * numeric checks must handle null first.
     */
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
}
