/*
 * Holds one auction's listing data as mutable properties: identifiers, goods title and subtitle,
 * image URL, four float prices, a status code, stock and participant counts, vote (ticket) counts
 * and a user name. Callers either use the empty constructor and fill fields through setters, or
 * use the four-argument constructor for the fields a simple tile needs. Nothing is validated or
 * derived, so each getter returns exactly what was last set. AuctioningIndexGridAdapter reads only
 * its image URL, goods title and market price.
 */
package com.yp.yunpai.comm;

public class AuctionBean {

    private String auctionId;
    private String goodsId;
    private String goodsTitle;
    private String goodsType;
    private String imageUrl;
    private int joinNum;
    /**
     * Prices are float, unlike the double prices of AuctionHistoryBean, so they hold only about
     * seven significant digits.
     */
    private float priceMarket;
    private float priceMarkup;
    private float pricePresent;
    private float priceStart;
    /**
     * Kept as a plain string code; nothing in this class checks it against the AuctionStatus
     * constants.
     */
    private String status;
    private int stockNum;
    private String subTitle;
    private int ticketLimit;
    private int ticketSingle;
    private int ticketTotal;
    private String userName;

    /**
     * Leaves every String null and every number 0 until a setter runs.
     */
    public AuctionBean() {
    }

    /**
     * Sets only these four fields; the rest keep their defaults, so for example getPriceMarket()
     * returns 0.0 and getStatus() returns null afterwards.
     */
    public AuctionBean(String auctionId, String goodsTitle, String imageUrl, float pricePresent) {
        this.auctionId = auctionId;
        this.goodsTitle = goodsTitle;
        this.imageUrl = imageUrl;
        this.pricePresent = pricePresent;
    }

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

    public float getPriceMarket() {
        return priceMarket;
    }

    public void setPriceMarket(float priceMarket) {
        this.priceMarket = priceMarket;
    }

    public float getPriceMarkup() {
        return priceMarkup;
    }

    public void setPriceMarkup(float priceMarkup) {
        this.priceMarkup = priceMarkup;
    }

    public float getPricePresent() {
        return pricePresent;
    }

    public void setPricePresent(float pricePresent) {
        this.pricePresent = pricePresent;
    }

    public float getPriceStart() {
        return priceStart;
    }

    public void setPriceStart(float priceStart) {
        this.priceStart = priceStart;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getStockNum() {
        return stockNum;
    }

    public void setStockNum(int stockNum) {
        this.stockNum = stockNum;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public int getTicketLimit() {
        return ticketLimit;
    }

    public void setTicketLimit(int ticketLimit) {
        this.ticketLimit = ticketLimit;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    @Override
    public String toString() {
        // Unset strings appear as the word null inside quotes, e.g. goodsId='null', because string
        // concatenation turns null into "null"; numbers use Java's default form, e.g.
        // priceMarket=0.0.
        return "AuctionBean{" +
                "auctionId='" + auctionId + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", goodsTitle='" + goodsTitle + '\'' +
                ", goodsType='" + goodsType + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", joinNum=" + joinNum +
                ", priceMarket=" + priceMarket +
                ", priceMarkup=" + priceMarkup +
                ", pricePresent=" + pricePresent +
                ", priceStart=" + priceStart +
                ", status='" + status + '\'' +
                ", stockNum=" + stockNum +
                ", subTitle='" + subTitle + '\'' +
                ", ticketLimit=" + ticketLimit +
                ", ticketSingle=" + ticketSingle +
                ", ticketTotal=" + ticketTotal +
                ", userName='" + userName + '\'' +
                '}';
    }
}
