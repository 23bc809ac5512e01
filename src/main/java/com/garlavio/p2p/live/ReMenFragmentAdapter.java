/*
 * Pager adapter over a private copy of a fragment list, with optional tab titles. setData swaps in
 * a new copy and notifies the pager. getItemId and getItemPosition both follow fragment identity,
 * so fragments that were replaced are dropped and fragments that remain are reused at their new
 * index.
 */
package com.garlavio.p2p.live;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的页面适配器：每页一个 Fragment，titles 为各页标题（可为 null）。
 */
public class ReMenFragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private String[] titles;

    public ReMenFragmentAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        setList(fragments, titles);
    }

    /**
     * 换成新的页面列表和标题并刷新。
     */
    public void setData(List<Fragment> fragments, String[] titles) {
        setList(fragments, titles);
        notifyDataSetChanged();
    }

    private void setList(List<Fragment> fragments, String[] titles) {
        // Copies the caller's list, so later changes to it can't change the pages without a
        // notify. A null list gives zero pages.
        this.fragments = new ArrayList<>();
        if (fragments != null) {
            this.fragments.addAll(fragments);
        }
        // Titles are kept by reference, unlike the fragments.
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses the fragment's identity hash instead of its position. If a new list moves fragment
        // F from index 2 to 0, the pager looks up F's own id rather than reusing whatever it
        // cached for position 0.
        return System.identityHashCode(fragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // A fragment no longer in the list returns POSITION_NONE so the pager removes it; one
        // still present reports its new index.
        int index = fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Positions past the end of a shorter titles array, or any position when titles is null,
        // fall back to the superclass title. For example, 3 pages with 2 titles give page 2 the
        // default null.
        if (titles != null && position < titles.length) {
            return titles[position];
        }
        return super.getPageTitle(position);
    }
}
