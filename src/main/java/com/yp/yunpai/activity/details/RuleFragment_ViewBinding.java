/*
 * Binds RuleFragment's annotated view fields to views in the inflated layout and clears them again
 * on unbind. ButterKnife.bind in RuleFragment returns an instance of this class, which the
 * fragment keeps and unbinds in onDestroyView.
 */
package com.yp.yunpai.activity.details;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.yp.yunpai.R;

public class RuleFragment_ViewBinding implements Unbinder {
    private RuleFragment target;

    @UiThread
    public RuleFragment_ViewBinding(RuleFragment target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent or belongs to a view of another type. The quoted
        // field name goes into that error message.
        target.llRule = Utils.findRequiredViewAsType(source, R.id.ll_rule, "field 'llRule'", LinearLayout.class);
        target.tvRule1 = Utils.findRequiredViewAsType(source, R.id.tv_rule1, "field 'tvRule1'", TextView.class);
        target.tvRule2 = Utils.findRequiredViewAsType(source, R.id.tv_rule2, "field 'tvRule2'", TextView.class);
        target.tvRule3 = Utils.findRequiredViewAsType(source, R.id.tv_rule3, "field 'tvRule3'", TextView.class);
        target.tvRule4 = Utils.findRequiredViewAsType(source, R.id.tv_rule4, "field 'tvRule4'", TextView.class);
        target.tvRule5 = Utils.findRequiredViewAsType(source, R.id.tv_rule5, "field 'tvRule5'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        RuleFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llRule = null;
        target.tvRule1 = null;
        target.tvRule2 = null;
        target.tvRule3 = null;
        target.tvRule4 = null;
        target.tvRule5 = null;
    }
}
