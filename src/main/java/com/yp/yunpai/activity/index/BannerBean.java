/*
 * Holds a banner picture's image address and the page it opens, with plain accessors and no
 * checks.
 */
package com.yp.yunpai.activity.index;

/**
 * One picture of the home banner.
 */
public class BannerBean {

    private String imgUrl;
    /**
     * Page opened on a tap; empty makes the banner not clickable.
     */
    private String url;

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    /**
     * Returns null when the JSON had no url.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
