// Stand-in for the Umeng SDK (analytics and share), which no registry serves: a plain stand-in with
// no service behind it. Written from this project's callers; own code, not the library's source.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onStart(SHARE_MEDIA media);

    void onResult(SHARE_MEDIA media);

    void onError(SHARE_MEDIA media, Throwable error);

    void onCancel(SHARE_MEDIA media);
}
