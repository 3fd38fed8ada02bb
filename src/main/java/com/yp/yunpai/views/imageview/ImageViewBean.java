/*
 * A value holder built with an image url. The thumbnail bounds are set separately through
 * setmBounds and stay null until then.
 */
package com.yp.yunpai.views.imageview;

import android.graphics.Rect;

/**
 * One image of a preview: its url and the on-screen bounds of the thumbnail it was tapped from.
 */
public class ImageViewBean {
    private String url;
    private Rect mBounds;

    public ImageViewBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setmBounds(Rect mBounds) {
        this.mBounds = mBounds;
    }
}
