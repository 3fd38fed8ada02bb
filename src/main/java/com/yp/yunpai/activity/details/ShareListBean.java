/*
 * Holds one share: the poster's avatar and nickname, the posting time, the text and the images,
 * each with a plain getter and setter. ShowOrderBean extends it and adds an id.
 */
package com.yp.yunpai.activity.details;

import java.util.List;

/**
 * One share (晒单) of a goods, as listed on the detail screen.
 */
public class ShareListBean {

    private String headUrl;
    private String nickName;
    /**
     * Kept as the server's text; nothing here parses it.
     */
    private String createTime;
    private String content;
    /**
     * Image URLs; at least one.
     */
    private List<String> imageList;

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

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Returns the stored list itself, not a copy, so any change made through it alters this bean.
     */
    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }
}
