/*
 * Holds one order's fields as the strings that were sent, plus one static helper.
 * getOrderStatusString turns the four state codes, passed as ints, into a single list label. It
 * checks them in a fixed order: cancelled first, then unpaid, then the delivery stage, and finally
 * whether the order was shared.
 */
package com.yp.yunpai.activity.order;

/**
 * One order of a won auction, with its delivery address, payment and express data.
 * The four state codes are numeric strings: status "0" active / "1" cancelled; payStatus
 * "0" unpaid / "1" paid; deliverStatus "1" not shipped / "2" shipped / "3" received;
 * isShare "0" not shared yet / "1" shared.
 */
public class OrderBean {

    private String orderId;
    private String orderTitle;
    /**
     * Amount to pay, shown as text.
     */
    private String orderFee;
    private String imageUrl;
    /**
     * Kept as text; nothing here parses it.
     */
    private String createTime;
    private String status;
    private String payStatus;
    private String deliverStatus;
    private String isShare;
    /**
     * "3" WeChat, any other value Alipay.
     */
    private String payType;
    private String payTime;
    /**
     * The three express fields are plain strings and stay null when the answer leaves them out.
     */
    private String expressId;
    private String expressName;
    private String expressNumber;
    /**
     * Addressee.
     */
    private String userName;
    /**
     * The address is copied onto the order with the same province, city, region and street split
     * as AddressBean, but without its id or default flag.
     */
    private String phone;
    private String province;
    private String city;
    private String region;
    private String address;

    /**
     * The state label of an order in the order list, from its four codes (see the class comment).
     */
    public static String getOrderStatusString(int status, int payStatus, int deliverStatus, int isShare) {
        // Cancellation takes priority over every other code, so a paid order that was later
        // cancelled still reads 已取消.
        if (status == 1) {
            return "已取消";
        }
        // Checked before delivery, so an unpaid order reads 待付款 whatever deliverStatus holds.
        if (payStatus == 0) {
            return "待付款";
        }
        if (deliverStatus == 1) {
            return "待发货";
        }
        if (deliverStatus == 2) {
            return "待收货";
        }
        // Only a received order looks at isShare, and any value other than 0 counts as shared:
        // (0,1,3,0) gives 待晒单 and (0,1,3,1) gives 已完成.
        if (deliverStatus == 3) {
            return isShare == 0 ? "待晒单" : "已完成";
        }
        // Any other delivery code on a paid, active order, such as 0 or 4, falls through to an
        // empty label instead of an error.
        return "";
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public String getOrderFee() {
        return orderFee;
    }

    public void setOrderFee(String orderFee) {
        this.orderFee = orderFee;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public String getDeliverStatus() {
        return deliverStatus;
    }

    public void setDeliverStatus(String deliverStatus) {
        this.deliverStatus = deliverStatus;
    }

    /**
     * Returns the raw code, which must be converted before it is passed to getOrderStatusString.
     */
    public String getIsShare() {
        return isShare;
    }

    public void setIsShare(String isShare) {
        this.isShare = isShare;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getExpressId() {
        return expressId;
    }

    public void setExpressId(String expressId) {
        this.expressId = expressId;
    }

    public String getExpressName() {
        return expressName;
    }

    public void setExpressName(String expressName) {
        this.expressName = expressName;
    }

    public String getExpressNumber() {
        return expressNumber;
    }

    public void setExpressNumber(String expressNumber) {
        this.expressNumber = expressNumber;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
