/*
 * Holds one delivery address as a private string field per property, each with a plain getter and
 * setter. It has no logic and no checks, so a field the JSON lacks simply stays null.
 */
package com.yp.yunpai.activity.address;

/**
 * One delivery address of the user. Sent back whole by editAddress and passed between
 * screens as Gson JSON, so every field is a plain string.
 */
public class AddressBean {

    private String addressId;
    /**
     * Addressee.
     */
    private String userName;
    /**
     * Kept as text, so leading zeros or a plus sign are preserved.
     */
    private String phone;
    /**
     * Province, city and region are separate strings, and nothing checks that they belong
     * together.
     */
    private String province;
    private String city;
    private String region;
    /**
     * Street and number.
     */
    private String address;
    /**
     * "1" default address, "0" not.
     */
    private String isDefault;
    /**
     * "1" for a valid address.
     */
    private String status;

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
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

    /**
     * Returns the raw code, so compare it with "1" using equals; it may be null.
     */
    public String getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
