/*
 * Feeds a ViewPager from a list of fragments: getItem returns the fragment at a position and
 * getCount returns the size of the list. The list is kept by reference, so the page count follows
 * it, but the pager only notices a change after notifyDataSetChanged.
 */
package com.yp.yunpai.activity.details;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.yp.yunpai.base.BaseFragment;

import java.util.ArrayList;

/**
 * Pages the detail screen's tab fragments (deal list, shares, rules). A state adapter, so that a
 * new adapter with new fragments (the screen makes one per goods load) replaces the old pages
 * instead of re-attaching the old fragments.
 */
public class TabFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<BaseFragment> fragments;

    public TabFragmentPagerAdapter(FragmentManager fm, ArrayList<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
