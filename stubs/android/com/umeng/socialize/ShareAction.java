// Stand-in for the Umeng SDK (analytics and share), which no registry serves: a plain stand-in with
// no service behind it. Written from this project's callers; own code, not the library's source.
package com.umeng.socialize;

import android.app.Activity;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * There is no share service here: share() logs what it was asked to share (tag "ShareAction"),
 * then tells the callback it started and that the share failed.
 */
public class ShareAction {
    private SHARE_MEDIA platform;
    private UMShareListener callback;
    private UMWeb web;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        Log.i("ShareAction", "not shared to " + platform.getName() + ": " + (web == null ? null : web.toUrl()));
        if (callback == null) {
            return;
        }
        callback.onStart(platform);
        callback.onError(platform, new UnsupportedOperationException(
                "No share service in this build: nothing was shared to " + platform.getName()));
    }
}
