/*
 * Defines the string codes for the four auction states and maps a code to its localized label
 * through string resources.
 */
package com.yp.yunpai.comm;

import android.content.Context;

import com.yp.yunpai.R;

public class AuctionStatus {

    /**
     * Joins the codes of the first three states with commas.
     */
    public static final String AUCTION_STATUE_MY = "0,1,2";
    public static final String AUCTION_DEFAULT = "0";
    public static final String AUCTION_ING = "1";
    public static final String AUCTION_PAY = "2";
    public static final String AUCTION_END = "3";

    /**
     * 获取竞拍状态对应的文字
     * @param status 竞拍状态
     * @return 状态文字，未知状态返回空串
     */
    public static String getStatusString(Context context, String status) {
        // A null status matches no constant and returns "", like an unknown code such as "4".
        if(AUCTION_DEFAULT.equals(status)) {
            return context.getString(R.string.auction_default);
        } else if(AUCTION_ING.equals(status)) {
            return context.getString(R.string.auction_ing);
        } else if(AUCTION_PAY.equals(status)) {
            return context.getString(R.string.auction_pay);
        } else if(AUCTION_END.equals(status)) {
            return context.getString(R.string.auction_end);
        }
        return "";
    }
}
