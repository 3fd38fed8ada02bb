/*
 * Shows rule text built from prices passed in the fragment arguments. newInstant attaches the
 * arguments and onCreateView inflates and binds the views. onActivityCreated then reads the
 * arguments and fills in the text, and onDestroyView releases the bindings.
 */
package com.yp.yunpai.activity.details;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.yp.yunpai.R;
import com.yp.yunpai.base.BaseFragment;

public class RuleFragment extends BaseFragment {

    private String priceStart;
    private String priceMarkup;
    private String timeoutPay;
    @BindView(R.id.ll_rule)
    LinearLayout llRule;
    @BindView(R.id.tv_rule1)
    TextView tvRule1;
    @BindView(R.id.tv_rule2)
    TextView tvRule2;
    @BindView(R.id.tv_rule3)
    TextView tvRule3;
    @BindView(R.id.tv_rule4)
    TextView tvRule4;
    @BindView(R.id.tv_rule5)
    TextView tvRule5;
    private Unbinder bind;
    private View rootView;

    /**
     * The Bundle should carry the string keys "priceStart" and "priceMarkup", which
     * onActivityCreated reads.
     */
    public static RuleFragment newInstant(Bundle args) {
        RuleFragment ruleFragment = new RuleFragment();
        ruleFragment.setArguments(args);
        return ruleFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_rule, container, false);
        bind = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Read here rather than in onCreateView, so the views are already bound when initRule
        // writes to them.
        priceStart = getArguments().getString("priceStart");
        priceMarkup = getArguments().getString("priceMarkup");
        timeoutPay = getArguments().getString("timeoutPay");
        initRule();
    }

    private void initRule() {
        // The rule string holds the literal words priceStart and priceMarkup as placeholders, and
        // each is swapped for its argument value. Both values must be non-null, since
        // String.replace rejects a null replacement.
        String rule1 = getString(R.string.rule1).replace("priceStart", priceStart).replace("priceMarkup", priceMarkup);
        tvRule1.setText(rule1);

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields so the fragment keeps no views from the destroyed layout.
        bind.unbind();
    }
}
