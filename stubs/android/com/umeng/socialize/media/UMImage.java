// Stand-in for the Umeng SDK (analytics and share), which no registry serves: a plain stand-in with
// no service behind it. Written from this project's callers; own code, not the library's source.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * An image to share, given as a drawable resource.
 */
public class UMImage {
    private final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}
