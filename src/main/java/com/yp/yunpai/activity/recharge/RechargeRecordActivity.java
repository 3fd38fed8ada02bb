/*
 * Shows the user's recharge history as a vertical list grouped by month. initView binds the views,
 * styles the title bar and calls rechargeList, whose network callback moves to the UI thread and
 * hands the returned month groups to initRVRecharge. That method flattens each group into one
 * month header row followed by its record rows, then installs a SectionAdapter with an empty-data
 * layout for when there are no rows. action only wires the back arrow to finish.
 */
package com.yp.yunpai.activity.recharge;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.yp.yunpai.R;
import com.yp.yunpai.base.TitleActivity;
import com.yp.yunpai.network.NetworkManager;
import com.yp.yunpai.views.TitleBar;

import java.util.ArrayList;
import java.util.List;

import ycnet.runchinaup.core.ycimpl.data.BSResponseListData;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

public class RechargeRecordActivity extends TitleActivity {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.rv_recharge_money)
    RecyclerView rvRechargeMoney;
    private Context mContext;

    @Override
    public void initView() {
        // ButterKnife.bind must run before titleBar is touched, since it is what fills the
        // @BindView fields.
        mContext = this;
        ButterKnife.bind(this);
        titleBar.setLeftImage(R.mipmap.icon_black_back);
        titleBar.setTitle(R.string.recharge_record);
        titleBar.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));

        rechargeList();
    }

    /**
     * Flattens the groups into one row list in order: for two months holding two records and one
     * record, res becomes header, first record, record, header, first record, five rows in all.
     */
    private void initRVRecharge(List<RechargeRecordBean> recordBeans) {
        List<MySection> res = new ArrayList<>();
        if (recordBeans.size() > 0) {
            for (int i = 0; i < recordBeans.size(); i++) {
                RechargeRecordBean bean = recordBeans.get(i);
                // 月份
                res.add(new MySection(true, bean.getMonth()));

                //充值记录
                List<RechargeRecordBean.ListBean> list = bean.getList();
                for (int j = 0; j < list.size(); j++) {
                    MySection mySection;
                    // 同一月份里面第一条数据标记为首条
                    if (j == 0) {
                        // The flag marks the first record under each month header; SectionAdapter
                        // hides the divider line for that row.
                        mySection = new MySection(list.get(j), true);
                    } else {
                        mySection = new MySection(list.get(j), false);
                    }
                    res.add(mySection);
                }
            }
        }

        rvRechargeMoney.setLayoutManager(new LinearLayoutManager(RechargeRecordActivity.this,
                LinearLayoutManager.VERTICAL, false));

        SectionAdapter mAdapter = new SectionAdapter(R.layout.item_recharge_record_content,
                R.layout.item_recharge_record_month, res);
        // The empty view is attached to the RecyclerView's parent, so it can show in place of the
        // list when res has no rows.
        mAdapter.setEmptyView(R.layout.include_no_data_layout, (ViewGroup) rvRechargeMoney.getParent());
        rvRechargeMoney.setAdapter(mAdapter);
    }

    @Override
    public void action() {
        titleBar.setLeftViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int loadLayout() {
        return R.layout.activity_recharge_record;
    }

    public void rechargeList() {
        NetworkManager.getInstance().rechargeList(0, 0, new BSResponseListener<BSResponseListData<RechargeRecordBean>>() {
            @Override
            public void onSuccess(final BSResponseListData<RechargeRecordBean> data) {
                // onSuccess may arrive off the main thread, so building the adapter is posted with
                // runOnUiThread, since views may only be changed on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<RechargeRecordBean> recordBeans = data.getData();
                        initRVRecharge(recordBeans);
                    }
                });
            }
        });
    }
}
