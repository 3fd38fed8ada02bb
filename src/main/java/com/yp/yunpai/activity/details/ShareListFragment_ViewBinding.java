/*
 * Binds ShareListFragment's RecyclerView field to the layout's view and clears it on unbind. The
 * fragment keeps the returned instance and unbinds it in onDestroyView.
 */
package com.yp.yunpai.activity.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yp.yunpai.R;

public class ShareListFragment_ViewBinding implements Unbinder{
    private ShareListFragment target;

    @UiThread
    public ShareListFragment_ViewBinding(ShareListFragment target, View source) {
        this.target = target;

        // Throws if rv_share_list is absent or is not a RecyclerView.
        target.rvShareList = Utils.findRequiredViewAsType(source, R.id.rv_share_list, "field 'rvShareList'", RecyclerView.class);
    }
    @Override
    @CallSuper
    public void unbind() {
        ShareListFragment target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvShareList = null;
    }
}
