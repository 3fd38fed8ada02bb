/*
 * Carries one auction record read by three grid adapters: goods details, double-precision prices,
 * a status code, participant and vote counts, a won flag and a coupon count. It declares no
 * constructor, so every field starts as null or zero until a setter runs. The adapters compare
 * status with AuctionStatus codes, drive a progress bar from ticketTotal and ticketLimit, and
 * choose a won or lost label from isAuction.
 */
package com.yp.yunpai.comm;

public class AuctionHistoryBean {

    private String auctionId;           // 竞拍任务id
    private String goodsId;             // 商品id
    private String goodsType;           // 商品类型
    private String goodsTitle;          // 商品标题
    private String subTitle;            // 商品副标题
    /**
     * Doubles keep a decimal point when concatenated into labels, e.g. a stored 99 shows as "￥
     * 99.0".
     */
    private double priceStart;          // 起始竞拍价格
    private double priceMarket;         // 参考售价
    private double pricePresent;        // 当前竞拍价
    private String status;              // 竞拍状态，取值见 AuctionStatus
    private int joinNum;                // 参与人数
    private String imageUrl;            // 预览图片

    /**
     * AuctionedGridAdapter treats exactly "0" as not won and every other value as won.
     */
    private String isAuction;           // 是否中拍  0 - 否

    /**
     * The index adapters use ticketLimit as the progress maximum and ticketTotal as the progress,
     * so the total is meant to lie between 0 and the limit.
     */
    private int ticketTotal;            // 当前票数
    private int ticketLimit;            // 总票数
    private int couponTotal;            // 优惠券数量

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

    public String getIsAuction() {
        return isAuction;
    }

    public void setIsAuction(String isAuction) {
        this.isAuction = isAuction;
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

    public int getCouponTotal() {
        return couponTotal;
    }

    public void setCouponTotal(int couponTotal) {
        this.couponTotal = couponTotal;
    }

}
