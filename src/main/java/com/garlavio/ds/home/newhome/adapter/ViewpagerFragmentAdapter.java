/*
 * Backs a ViewPager with a list of fragments supplied by the caller, one page per element, in list
 * order.
 */
package com.garlavio.ds.home.newhome.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 首页分类页签的 ViewPager 适配器，每页一个 Fragment
 */
public class ViewpagerFragmentAdapter extends FragmentPagerAdapter {

    /**
     * The list is kept by reference, so the page count follows its current size. Changes made to
     * it later need notifyDataSetChanged on this adapter before the pager shows them.
     */
    private final List<Fragment> fragments;

    public ViewpagerFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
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
