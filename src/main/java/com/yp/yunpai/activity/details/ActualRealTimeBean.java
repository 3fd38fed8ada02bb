/*
 * Holds the live state of one auction as a plain mutable bean: nested bid records, participation
 * and bid counters, payment and auction flags, the current price and time strings. Each field has
 * a matching getter and setter with no checks, so any value, including null, is stored as given.
 * toString renders every field for logging. Its field names and types match a subset of
 * AuctionGoodsDetail, so the same values can be carried in either object.
 */
package com.yp.yunpai.activity.details;

/*
 * 说明: 已投保，未中拍，实时信息 数据bean
 */

public class ActualRealTimeBean {

    /**
     * auctionInfo, lastBidInfo and userBidInfo share the BidInfoBean type and stay null until set.
     * toString prints each one through that type's own toString, or as null.
     */
    private BidInfoBean auctionInfo;
    private String isAuction;
    private String isPay;
    /**
     * The counters joinNum, remainBidNum, ticketTotal and totalBidNum are int and read 0 when
     * never set, so an unset count looks the same as a real zero.
     */
    private int joinNum;
    private BidInfoBean lastBidInfo;
    /**
     * Times and prices are kept as strings exactly as supplied. Nothing here parses or compares
     * them, so callers must convert them before doing arithmetic or countdowns.
     */
    private String nowTime;
    private String payStatus;
    private String pricePresent;
    private int remainBidNum;
    /**
     * status, isAuction, isPay and payStatus are strings, so any flag or state code is matched as
     * text rather than as a number, and null simply means unset.
     */
    private String status;
    private int ticketTotal;
    private String timeoutMarkupTime;
    private String timeoutPayTime;
    private String timeoutStartTime;
    private String timeoutStopTime;
    private int totalBidNum;
    private String lastPayPrice;
    private BidInfoBean userBidInfo;

    public BidInfoBean getAuctionInfo() {
        return auctionInfo;
    }

    public void setAuctionInfo(BidInfoBean auctionInfo) {
        this.auctionInfo = auctionInfo;
    }

    public String getIsAuction() {
        return isAuction;
    }

    public void setIsAuction(String isAuction) {
        this.isAuction = isAuction;
    }

    public String getIsPay() {
        return isPay;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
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

    public String getPricePresent() {
        return pricePresent;
    }

    public void setPricePresent(String pricePresent) {
        this.pricePresent = pricePresent;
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

    public int getTicketTotal() {
        return ticketTotal;
    }

    public void setTicketTotal(int ticketTotal) {
        this.ticketTotal = ticketTotal;
    }

    public String getTimeoutMarkupTime() {
        return timeoutMarkupTime;
    }

    public void setTimeoutMarkupTime(String timeoutMarkupTime) {
        this.timeoutMarkupTime = timeoutMarkupTime;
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

    public void setLastPayPrice(String lastPayPrice) {
        this.lastPayPrice = lastPayPrice;
    }

    public String getLastPayPrice() {
        return lastPayPrice;
    }

    /**
     * Lists fields in declaration order, quoting String values and leaving ints and nested beans
     * bare. For joinNum 3 and a null status it yields joinNum=3 and status='null', so a null
     * String prints the same as the text null.
     */
    @Override
    public String toString() {
        return "ActualRealTimeBean{" +
                "auctionInfo=" + auctionInfo +
                ", isAuction='" + isAuction + '\'' +
                ", isPay='" + isPay + '\'' +
                ", joinNum=" + joinNum +
                ", lastBidInfo=" + lastBidInfo +
                ", nowTime='" + nowTime + '\'' +
                ", payStatus='" + payStatus + '\'' +
                ", pricePresent='" + pricePresent + '\'' +
                ", remainBidNum=" + remainBidNum +
                ", status='" + status + '\'' +
                ", ticketTotal=" + ticketTotal +
                ", timeoutMarkupTime='" + timeoutMarkupTime + '\'' +
                ", timeoutPayTime='" + timeoutPayTime + '\'' +
                ", timeoutStartTime='" + timeoutStartTime + '\'' +
                ", timeoutStopTime='" + timeoutStopTime + '\'' +
                ", totalBidNum=" + totalBidNum +
                ", lastPayPrice='" + lastPayPrice + '\'' +
                ", userBidInfo=" + userBidInfo +
                '}';
    }
}
