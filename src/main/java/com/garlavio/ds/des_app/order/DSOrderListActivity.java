/*
 * Tabbed order list that appends a to-review tab for status 4 after the parent's tabs and builds
 * one DSOrderFragment per tab. It uses DSOrderTabAdapter for the tab strip and turns pages only
 * when a tab is tapped.
 */
package com.garlavio.ds.des_app.order;

import android.view.View;

import com.garlavio.p2p.check.orderlist.OrderListActivity;
import com.garlavio.p2p.check.orderlist.OrderTabBean;

public class DSOrderListActivity extends OrderListActivity {

    @Override
    public void initView(View view) {
        super.initView(view);
        // With swiping off, the pager only changes page through setCurrentItem in
        // onItemClicklistener.
        viewPager.setNoScroll(true);
    }

    @Override
    public void setTabs() {
        super.setTabs();
        OrderTabBean evaluate = new OrderTabBean();
        evaluate.orderStatus = 4;
        evaluate.orderStatusName = "待评价";
        // Added after super.setTabs, so this tab is always last.
        tabs.add(evaluate);
    }


    @Override
    protected void makeupFragmentList() {
        // Fragments are added in tab order, so fragment index i matches tab position i used by
        // setCurrentItem; an empty tab list yields no fragments.
        if (tabs.size() > 0) {
            for (int i = 0; i < tabs.size(); i++) {
                DSOrderFragment orderFragment = new DSOrderFragment();
                mFragmentList.add(DSOrderFragment
                        .getInstance(tabs.get(i).orderStatus, orderFragment));
            }
        }
    }

    @Override
    protected void setTabAdapter() {
        tabAdapter = new DSOrderTabAdapter(this);
    }

    @Override
    public void onItemClicklistener(int pos, OrderTabBean orderTabBean) {
        // Marks the tab as checked first, then moves the pager to the same index.
        tabAdapter.setChecked(pos);
        viewPager.setCurrentItem(pos);
    }
}
