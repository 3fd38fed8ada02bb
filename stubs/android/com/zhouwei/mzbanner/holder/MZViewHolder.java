// Stand-in for MZBannerView (MZViewHolder), written from this project's callers; own code, not the
// library's source.
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

/**
 * Makes one banner page: createView first, then onBind with the page's position and data.
 */
public interface MZViewHolder<T> {
    View createView(Context context);

    void onBind(Context context, int position, T data);
}
