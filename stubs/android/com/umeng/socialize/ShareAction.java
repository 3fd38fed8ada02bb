// Stand-in for the Umeng SDK (analytics and share), which no registry serves: a plain stand-in with
// no service behind it. Written from this project's callers; own code, not the library's source.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

/**
 * There is no share service here: share() tells the callback it started and then that the share
 * failed. The media is not kept, as there is nowhere to send it.
 */
public class ShareAction {
    private SHARE_MEDIA platform;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (callback == null) {
            return;
        }
        callback.onStart(platform);
        callback.onError(platform, new UnsupportedOperationException(
                "No share service in this build: nothing was shared to " + platform.getName()));
    }
}
