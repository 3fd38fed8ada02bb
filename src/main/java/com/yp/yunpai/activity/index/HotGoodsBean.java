/*
 * Plain data holder for one hot auction item, with a private field and a matching getter and
 * setter for each value and no logic of its own. HotGoodsGridAdapter reads the image URL, title,
 * pay price, status, ticket limit, ticket total and present price from it to fill a grid cell.
 */
package com.yp.yunpai.activity.index;

public class HotGoodsBean {

    private String auctionId;
    private String goodsId;
    private String goodsType;
    private String goodsTitle;
    private String subTitle;
    /**
     * Prices are doubles; the grid adapter shows them by string concatenation, so they appear in
     * Java's default double format, e.g. 12.5 or 100.0.
     */
    private double priceStart;
    private double priceMarket;
    private double pricePresent;
    private double pricePay;
    /**
     * The grid uses ticketLimit as a progress bar's maximum and ticketTotal as its progress, so a
     * total of 30 against a limit of 100 fills the bar to 30 percent.
     */
    private int ticketSingle;
    private int ticketTotal;
    private int ticketLimit;
    private double priceMarkup;
    private int stockNum;
    /**
     * The grid adapter calls equals on this value to compare it with
     * AuctionStatus.AUCTION_DEFAULT, so it must be non-null whenever a cell is bound.
     */
    private String status;
    private int joinNum;
    private String imageUrl;
    /**
     * Declared as Object, so they accept any value, and callers must check or cast what they get
     * back before using it as text or a time.
     */
    private Object userName;
    private Object headUrl;
    private Object payTime;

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

    public String getGoodsType() {
        return goodsType;
    }

    public void setGoodsType(String goodsType) {
        this.goodsType = goodsType;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public double getPriceStart() {
        return priceStart;
    }

    public void setPriceStart(double priceStart) {
        this.priceStart = priceStart;
    }

    public double getPriceMarket() {
        return priceMarket;
    }

    public void setPriceMarket(double priceMarket) {
        this.priceMarket = priceMarket;
    }

    public double getPricePresent() {
        return pricePresent;
    }

    public void setPricePresent(double pricePresent) {
        this.pricePresent = pricePresent;
    }

    public int getTicketSingle() {
        return ticketSingle;
    }

    public void setTicketSingle(int ticketSingle) {
        this.ticketSingle = ticketSingle;
    }

    public int getTicketTotal() {
        return ticketTotal;
    }

    public void setTicketTotal(int ticketTotal) {
        this.ticketTotal = ticketTotal;
    }

    public int getTicketLimit() {
        return ticketLimit;
    }

    public void setTicketLimit(int ticketLimit) {
        this.ticketLimit = ticketLimit;
    }

    public double getPriceMarkup() {
        return priceMarkup;
    }

    public void setPriceMarkup(double priceMarkup) {
        this.priceMarkup = priceMarkup;
    }

    public int getStockNum() {
        return stockNum;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Object getUserName() {
        return userName;
    }

    public void setUserName(Object userName) {
        this.userName = userName;
    }

    public double getPricePay() {
        return pricePay;
    }

    public void setPricePay(double pricePay) {
        this.pricePay = pricePay;
    }

    public Object getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(Object headUrl) {
        this.headUrl = headUrl;
    }

    public Object getPayTime() {
        return payTime;
    }

    public void setPayTime(Object payTime) {
        this.payTime = payTime;
    }
}
