/*
 * Holds the user's profile and wallet counts: strings for the avatar, nickname and sex, and ints
 * for the counts. It has only plain getters and setters, and the shown total of tickets and
 * coupons is not computed here.
 */
package com.yp.yunpai.activity.user;

/**
 * The logged-in user as the server's user info returns it. Cached by SharedPrefereceUserBean.
 */
public class UserBean {

    /**
     * Avatar URL; empty when the user has none.
     */
    private String headUrl;
    private String nickName;
    /**
     * "1" male, "2" female (the ids editSex sends).
     */
    private String sex;
    /**
     * Number of shares (晒单) posted.
     */
    private int shareNum;
    /**
     * Entry tickets in the wallet; shown added to couponNum.
     */
    private int ticketNum;
    /**
     * An int like the other counts, so a count missing from the answer reads as 0.
     */
    private int couponNum;
    /**
     * Number of wallet transaction records.
     */
    private int detailNum;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Returns the raw id string, which may be null when the answer leaves it out; compare it with
     * "1" or "2" using equals.
     */
    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getShareNum() {
        return shareNum;
    }

    public void setShareNum(int shareNum) {
        this.shareNum = shareNum;
    }

    public int getTicketNum() {
        return ticketNum;
    }

    public void setTicketNum(int ticketNum) {
        this.ticketNum = ticketNum;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public int getDetailNum() {
        return detailNum;
    }

    public void setDetailNum(int detailNum) {
        this.detailNum = detailNum;
    }
}
