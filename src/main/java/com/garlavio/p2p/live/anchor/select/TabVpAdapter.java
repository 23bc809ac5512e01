/*
 * Pager adapter that serves pages from a fixed list of fragments by position. As a
 * FragmentPagerAdapter, it keeps created pages in the given FragmentManager.
 */
package com.garlavio.p2p.live.anchor.select;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * “我的收藏 / 最近购买”两页的适配器。
 */
public class TabVpAdapter extends FragmentPagerAdapter {

    /**
     * The list is kept by reference, not copied. getItem indexes it directly, so positions must
     * stay below getCount.
     */
    private List<Fragment> fragments;

    public TabVpAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // A null list yields zero pages instead of failing on size().
        return fragments == null ? 0 : fragments.size();
    }
}
