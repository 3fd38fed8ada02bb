/*
 * Shows a bottom bar of four tabs and swaps the content area between one fragment per tab.
 * initView makes each tab view's click call showTab with its index and then opens tab 0; action
 * asks the server for the user's id and stores it in the preferences. showTab finds fragments by
 * the tag main_tab_ plus the index. In one immediate transaction it hides the current fragment and
 * adds or shows the next one, then updates the visibility hints and which tab is selected.
 * currentTab is the only state these calls share.
 */
package com.yp.yunpai.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.yp.yunpai.R;
import com.yp.yunpai.activity.auction.AuctionFragment;
import com.yp.yunpai.activity.index.IndexFragment;
import com.yp.yunpai.activity.type.GoodsTypeFragment;
import com.yp.yunpai.activity.mine.MineFragment;
import com.yp.yunpai.base.BaseActivity;
import com.yp.yunpai.network.NetworkManager;
import com.yp.yunpai.utils.PreferencesUtils;

import ycnet.runchinaup.core.ycimpl.data.BSResponseData;
import ycnet.runchinaup.core.ycimpl.response.BSResponseListener;

/**
 * 主界面: a bottom bar of four tabs (home, categories, auctions, mine) over the content area.
 */
public class MainActivity extends BaseActivity {
    private static final String TAG_PREFIX = "main_tab_";
    private TextView[] tabViews;
    /**
     * -1 means no tab is shown yet, so the first showTab(0) is not skipped; its lookup of
     * main_tab_-1 finds nothing to hide.
     */
    private int currentTab = -1;

    @Override
    public int loadLayout() {
        return R.layout.activity_main_layout;
    }

    @Override
    public void initView() {
        tabViews = new TextView[]{
                (TextView) findViewById(R.id.main_tab_index),
                (TextView) findViewById(R.id.main_tab_type),
                (TextView) findViewById(R.id.main_tab_auction),
                (TextView) findViewById(R.id.main_tab_mine)};
        for (int i = 0; i < tabViews.length; i++) {
            // A final copy is needed because the anonymous listener can only capture effectively
            // final locals, and the loop variable i is not one.
            final int index = i;
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showTab(index);
                }
            });
        }
        showTab(0);
    }

    @Override
    public void action() {
        // The share link and the recharge and details screens read the user's id under "userId".
        NetworkManager.getInstance().getUserId(new BSResponseListener<BSResponseData>() {
            @Override
            public void onSuccess(BSResponseData bsResponseData) {
                // When the data is null, any userId stored earlier stays in place.
                if (bsResponseData.getData() != null) {
                    PreferencesUtils.getInstance().putString("userId", String.valueOf(bsResponseData.getData()));
                }
            }
        });
    }

    /**
     * The fragment of a tab; null while the tab's screen is not part of the app.
     */
    private Fragment createTabFragment(int index) {
        switch (index) {
            case 0:
                return new IndexFragment();
            case 1:
                return new GoodsTypeFragment();
            case 2:
                return new AuctionFragment();
            case 3:
                return new MineFragment();
            default:
                return null;
        }
    }

    private void showTab(int index) {
        // Tapping the tab that is already shown does nothing, so its visibility hint is not sent
        // again.
        if (index == currentTab) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment current = fragmentManager.findFragmentByTag(TAG_PREFIX + currentTab);
        if (current != null) {
            current.setUserVisibleHint(false);
            transaction.hide(current);
        }
        Fragment next = fragmentManager.findFragmentByTag(TAG_PREFIX + index);
        // On the first visit the fragment is created and added under its tag, so later visits find
        // it and show it instead of making another.
        if (next == null) {
            next = createTabFragment(index);
            if (next != null) {
                transaction.add(R.id.main_content, next, TAG_PREFIX + index);
            }
        } else {
            transaction.show(next);
        }
        // Committed now rather than queued, so the fragment is attached before
        // setUserVisibleHint(true) runs below; allowing state loss keeps a switch after
        // onSaveInstanceState from throwing.
        transaction.commitNowAllowingStateLoss();
        // MineFragment loads the sign-in status when it becomes visible.
        if (next != null) {
            next.setUserVisibleHint(true);
        }
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == index);
        }
        currentTab = index;
    }
}
