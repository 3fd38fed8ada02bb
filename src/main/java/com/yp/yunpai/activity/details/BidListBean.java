/*
 * Describes one row of a bid ranking list: the bidder's id and name, an avatar address, the bid
 * price and an auction flag, all as strings. It also carries a row type that a multi-type adapter
 * from the BaseRecyclerViewAdapterHelper library reads through getItemType to choose the row
 * layout.
 */
package com.yp.yunpai.activity.details;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/*
 * 说明: 已投保，未中拍，出价排行,bean
 */

public class BidListBean implements MultiItemEntity {

    /**
     * HEAD (1) and NOR (2) are the two row types. itemType starts at NOR, so a fresh bean reports
     * 2 until setItemType(HEAD) changes it to 1.
     */
    public final static int HEAD = 1;
    public final static int NOR = 2;
    private int itemType = NOR;
    private String bidPrice;
    private String headUrl;
    private String isAuction;
    private String userId;
    private String userName;

    public String getBidPrice() {
        return bidPrice;
    }

    public void setBidPrice(String bidPrice) {
        this.bidPrice = bidPrice;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getIsAuction() {
        return isAuction;
    }

    public void setIsAuction(String isAuction) {
        this.isAuction = isAuction;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Accepts any int, not just HEAD or NOR; a value with no matching layout is not rejected here.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public String toString() {
        return "BidListBean{" +
                "itemType=" + itemType +
                ", bidPrice='" + bidPrice + '\'' +
                ", headUrl='" + headUrl + '\'' +
                ", isAuction='" + isAuction + '\'' +
                ", userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                '}';
    }
}
