/*
 * Carries the full detail of one auction item as a mutable bean. It holds identifiers, titles and
 * description, prices, stock and ticket limits, timeout settings with their time strings, bid
 * counters, three nested BidInfoBean records and a list of image strings. It contains every field
 * of ActualRealTimeBean under the same name and type, plus the goods-level ones, so live values
 * can be copied across field by field. Getters and setters do no checking or conversion, and
 * toString dumps every field.
 */
package com.yp.yunpai.activity.details;

import java.util.List;

/*
 * 说明: 拍品详情
 */

public class AuctionGoodsDetail {

    /**
     * auctionId and goodsId are separate keys kept as strings. Nothing here ties one to the other.
     */
    private String auctionId;
    /**
     * Each BidInfoBean reference starts null and is printed through its own toString by toString
     * below.
     */
    private BidInfoBean auctionInfo;
    private String goodsDetail;
    private String goodsId;
    private String goodsTitle;
    private String goodsType;
    /**
     * isAuction, isHot, isPay and isRecommend are strings, so a check on them compares text, and a
     * null flag is simply unset.
     */
    private String isAuction;
    private String isHot;
    private String isPay;
    private String isRecommend;
    /**
     * joinNum, remainBidNum, stockNum, the ticket counts and totalBidNum are int and default to 0,
     * so an item that never received them reads as zero rather than missing.
     */
    private int joinNum;
    private BidInfoBean lastBidInfo;
    /**
     * nowTime is a string as received. Comparing it with the timeout strings requires parsing by
     * the caller.
     */
    private String nowTime;
    private String payStatus;
    /**
     * All four prices are strings as supplied, and nothing here validates or parses them. A caller
     * adding priceMarkup to pricePresent must convert both first.
     */
    private String priceMarket;
    private String priceMarkup;
    private String pricePresent;
    private String priceStart;
    private int remainBidNum;
    private String status;
    private int stockNum;
    private String subTitle;
    /**
     * ticketLimit, ticketSingle and ticketTotal are independent ints. No rule ties them together
     * here, so any relation between them has to be checked by the caller.
     */
    private int ticketLimit;
    private int ticketSingle;
    private int ticketTotal;
    /**
     * Timeout settings come in pairs of a bare value and a Time string for markup, pay and stop,
     * while timeoutStartTime stands alone. Only the Time fields also exist in ActualRealTimeBean.
     */
    private String timeoutMarkup;
    private String timeoutMarkupTime;
    private String timeoutPay;
    private String timeoutPayTime;
    private String timeoutStartTime;
    private String timeoutStop;
    private String timeoutStopTime;
    /**
     * lastPayPrice is declared among the timeout fields, which fixes its place in the toString
     * output between timeoutStopTime and totalBidNum.
     */
    private String lastPayPrice;
    private int totalBidNum;
    private BidInfoBean userBidInfo;
    /**
     * imageList stays null until setImageList is called, so an empty list and a missing list are
     * different states.
     */
    private List<String> imageList;

    public String getAuctionId() {
        return auctionId;
    }

    public void setAuctionId(String auctionId) {
        this.auctionId = auctionId;
    }

    public BidInfoBean getAuctionInfo() {
        return auctionInfo;
    }

    public void setAuctionInfo(BidInfoBean auctionInfo) {
        this.auctionInfo = auctionInfo;
    }

    public String getGoodsDetail() {
        return goodsDetail;
    }

    public void setGoodsDetail(String goodsDetail) {
        this.goodsDetail = goodsDetail;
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

    public String getIsAuction() {
        return isAuction;
    }

    public void setIsAuction(String isAuction) {
        this.isAuction = isAuction;
    }

    public String getIsHot() {
        return isHot;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public String getIsPay() {
        return isPay;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public String getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(String isRecommend) {
        this.isRecommend = isRecommend;
    }

    public int getJoinNum() {
        return joinNum;
    }

    public void setJoinNum(int joinNum) {
        this.joinNum = joinNum;
    }

    public BidInfoBean getLastBidInfo() {
        return lastBidInfo;
    }

    public void setLastBidInfo(BidInfoBean lastBidInfo) {
        this.lastBidInfo = lastBidInfo;
    }

    public String getNowTime() {
        return nowTime;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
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

    public int getRemainBidNum() {
        return remainBidNum;
    }

    public void setRemainBidNum(int remainBidNum) {
        this.remainBidNum = remainBidNum;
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

    /**
     * Accepts any int, including negatives; no floor is enforced here.
     */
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

    public String getTimeoutMarkup() {
        return timeoutMarkup;
    }

    public void setTimeoutMarkup(String timeoutMarkup) {
        this.timeoutMarkup = timeoutMarkup;
    }

    public String getTimeoutMarkupTime() {
        return timeoutMarkupTime;
    }

    public void setTimeoutMarkupTime(String timeoutMarkupTime) {
        this.timeoutMarkupTime = timeoutMarkupTime;
    }

    public String getTimeoutPay() {
        return timeoutPay;
    }

    public void setTimeoutPay(String timeoutPay) {
        this.timeoutPay = timeoutPay;
    }

    public String getTimeoutPayTime() {
        return timeoutPayTime;
    }

    public void setTimeoutPayTime(String timeoutPayTime) {
        this.timeoutPayTime = timeoutPayTime;
    }

    public String getTimeoutStartTime() {
        return timeoutStartTime;
    }

    public void setTimeoutStartTime(String timeoutStartTime) {
        this.timeoutStartTime = timeoutStartTime;
    }

    public String getTimeoutStop() {
        return timeoutStop;
    }

    public void setTimeoutStop(String timeoutStop) {
        this.timeoutStop = timeoutStop;
    }

    public String getTimeoutStopTime() {
        return timeoutStopTime;
    }

    public void setTimeoutStopTime(String timeoutStopTime) {
        this.timeoutStopTime = timeoutStopTime;
    }

    public int getTotalBidNum() {
        return totalBidNum;
    }

    public void setTotalBidNum(int totalBidNum) {
        this.totalBidNum = totalBidNum;
    }

    public BidInfoBean getUserBidInfo() {
        return userBidInfo;
    }

    public void setUserBidInfo(BidInfoBean userBidInfo) {
        this.userBidInfo = userBidInfo;
    }

    /**
     * Returns the stored list itself, so changes made through the result alter this bean's images.
     */
    public List<String> getImageList() {
        return imageList;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later edits to that list show up
     * here. null is accepted.
     */
    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public String getLastPayPrice() {
        return lastPayPrice;
    }

    public void setLastPayPrice(String lastPayPrice) {
        this.lastPayPrice = lastPayPrice;
    }

    /**
     * Builds one line with fields in declaration order: String values quoted, and ints, nested
     * beans and the list bare through their own toString. For stockNum 5 and subTitle null it
     * prints stockNum=5 and subTitle='null', so a null String and the text null look alike.
     */
    @Override
    public String toString() {
        return "AuctionGoodsDetail{" +
                "auctionId='" + auctionId + '\'' +
                ", auctionInfo=" + auctionInfo +
                ", goodsDetail='" + goodsDetail + '\'' +
                ", goodsId='" + goodsId + '\'' +
                ", goodsTitle='" + goodsTitle + '\'' +
                ", goodsType='" + goodsType + '\'' +
                ", isAuction='" + isAuction + '\'' +
                ", isHot='" + isHot + '\'' +
                ", isPay='" + isPay + '\'' +
                ", isRecommend='" + isRecommend + '\'' +
                ", joinNum=" + joinNum +
                ", lastBidInfo=" + lastBidInfo +
                ", nowTime='" + nowTime + '\'' +
                ", payStatus='" + payStatus + '\'' +
                ", priceMarket='" + priceMarket + '\'' +
                ", priceMarkup='" + priceMarkup + '\'' +
                ", pricePresent='" + pricePresent + '\'' +
                ", priceStart='" + priceStart + '\'' +
                ", remainBidNum=" + remainBidNum +
                ", status='" + status + '\'' +
                ", stockNum=" + stockNum +
                ", subTitle='" + subTitle + '\'' +
                ", ticketLimit=" + ticketLimit +
                ", ticketSingle=" + ticketSingle +
                ", ticketTotal=" + ticketTotal +
                ", timeoutMarkup='" + timeoutMarkup + '\'' +
                ", timeoutMarkupTime='" + timeoutMarkupTime + '\'' +
                ", timeoutPay='" + timeoutPay + '\'' +
                ", timeoutPayTime='" + timeoutPayTime + '\'' +
                ", timeoutStartTime='" + timeoutStartTime + '\'' +
                ", timeoutStop='" + timeoutStop + '\'' +
                ", timeoutStopTime='" + timeoutStopTime + '\'' +
                ", lastPayPrice='" + lastPayPrice + '\'' +
                ", totalBidNum=" + totalBidNum +
                ", userBidInfo=" + userBidInfo +
                ", imageList=" + imageList +
                '}';
    }
}
