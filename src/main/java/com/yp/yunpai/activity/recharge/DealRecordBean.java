/*
 * Holds one transaction record row, with a getter and setter for each field. It also turns a
 * source code into a localized label for display.
 */
package com.yp.yunpai.activity.recharge;

import android.content.Context;

import com.yp.yunpai.R;

public class DealRecordBean {
    private String detailId;
    private String detailType;
    private String detailSource;
    /**
     * Signed amount of the record; the adapter puts a plus sign in front of positive values.
     */
    private int num;
    /**
     * Labelled as the plain balance when detailType is "1", and as the gifted balance otherwise.
     */
    private int balance;
    private String busiId;
    private String createTime;

    /**
     * Maps the codes "1" through "6" to their string resources. Any other value, null included,
     * falls to R.string.trading, because equals is called on the literal. The code comes in as a
     * parameter instead of being read from the field, so the caller chooses which value to map;
     * the list adapter passes getDetailSource().
     */
    public String getFromString(Context context, String detailSource){
        if("1".equals(detailSource)){
            return context.getResources().getString(R.string.from_register);
        }else if("2".equals(detailSource)){
            return context.getResources().getString(R.string.from_share);
        }else if("3".equals(detailSource)){
            return context.getResources().getString(R.string.from_buy);
        }else if("4".equals(detailSource)){
            return context.getResources().getString(R.string.from_auction);
        }else if("5".equals(detailSource)){
            return context.getResources().getString(R.string.overdue);
        }else if("6".equals(detailSource)){
            return context.getResources().getString(R.string.sign_in);
        }else{
            return context.getResources().getString(R.string.trading);
        }
    }

    public String getDetailId() {
        return detailId;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }

    public String getDetailType() {
        return detailType;
    }

    public void setDetailType(String detailType) {
        this.detailType = detailType;
    }

    public String getDetailSource() {
        return detailSource;
    }

    public void setDetailSource(String detailSource) {
        this.detailSource = detailSource;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public String getBusiId() {
        return busiId;
    }

    public void setBusiId(String busiId) {
        this.busiId = busiId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

}
