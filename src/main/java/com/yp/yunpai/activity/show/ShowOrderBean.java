/*
 * Adds a shareId to the inherited share fields, so one bean carries both the share as it is shown
 * and the id that names it.
 */
package com.yp.yunpai.activity.show;

import com.yp.yunpai.activity.details.ShareListBean;

/**
 * One share (晒单) of the user: a share as the goods' share list shows it, with its id.
 */
public class ShowOrderBean extends ShareListBean {

    private String shareId;

    public String getShareId() {
        return shareId;
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }
}
