/*
 * "My orders" screen: a horizontal row of status tabs above a pager with one OrderFragment per
 * tab. tabs and mFragmentList are built in the same order, so tab i matches page i and status i.
 * The intent extra "orderlist_Key" picks the starting tab, falling back to 0 when it is out of
 * range. Tab clicks update both the tab highlight and the pager; the back, more and search buttons
 * are handled in onClick.
 */
package com.garlavio.p2p.check.orderlist;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.check.R;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.MessageUtil;
import com.garlavio.p2p.views.viewpager.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单：顶部按状态分页签，每个页签一个订单列表；extra "orderlist_Key" 为初始页签。
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener,
        OrderTabAdapter.OnItemClickListener {

    protected TextView tv_title;
    protected ImageView iv_back, iv_more, ibt_search;
    protected RecyclerView rv_tabs;
    protected NoScrollViewPager viewPager;
    protected OrderTabAdapter tabAdapter;
    /**
     * Index-aligned with mFragmentList: entry i labels page i.
     */
    protected List<OrderTabBean> tabs = new ArrayList<>();
    protected List<Fragment> mFragmentList = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.orders_activity_order_list;
    }

    @Override
    public void initView(View view) {
        tv_title = (TextView) findViewById(R.id.tv_title);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_more = (ImageView) findViewById(R.id.iv_more);
        ibt_search = (ImageView) findViewById(R.id.ibt_search);
        rv_tabs = (RecyclerView) findViewById(R.id.orders_rv_tabs);
        viewPager = (NoScrollViewPager) findViewById(R.id.orders_view_pager);
        tv_title.setText("我的订单");
        iv_back.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        ibt_search.setOnClickListener(this);

        // The order matters: tabs must exist before fragments are made from them, and the tab
        // adapter must exist before it receives data and the click listener.
        setTabs();
        makeupFragmentList();
        setTabAdapter();
        rv_tabs.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        tabAdapter.setData(tabs);
        tabAdapter.setOnItemClickListener(this);
        rv_tabs.setAdapter(tabAdapter);
        // Keeps one page on each side of the current one alive. A status tab is still reloaded
        // when it becomes visible, through OrderFragment.setUserVisibleHint.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt fragments, so the pager never creates its own.
                return mFragmentList.get(position);
            }

            @Override
            public int getCount() {
                return mFragmentList.size();
            }
        });
        int first = getIntent().getIntExtra("orderlist_Key", 0);
        // For example, an extra of 7 with four pages falls back to 0, as does any negative value.
        if (first < 0 || first >= mFragmentList.size()) {
            first = 0;
        }
        // Both the tab highlight and the pager are set, so they start out in sync.
        tabAdapter.setChecked(first);
        viewPager.setCurrentItem(first);
    }

    /** 全部、待付款、待发货、待收货 */
    public void setTabs() {
        String[] names = {"全部", "待付款", "待发货", "待收货"};
        for (int i = 0; i < names.length; i++) {
            OrderTabBean tab = new OrderTabBean();
            // The status is the tab index: 0 全部, 1 待付款, 2 待发货, 3 待收货. OrderFragment sends this
            // number to the presenter.
            tab.orderStatus = i;
            tab.orderStatusName = names[i];
            tabs.add(tab);
        }
    }

    protected void makeupFragmentList() {
        for (int i = 0; i < tabs.size(); i++) {
            // Each tab gets a new OrderFragment that carries that tab's status in its arguments.
            mFragmentList.add(OrderFragment.getInstance(tabs.get(i).orderStatus, new OrderFragment()));
        }
    }

    protected void setTabAdapter() {
        tabAdapter = new OrderTabAdapter(this);
    }

    @Override
    public void onItemClicklistener(int position, OrderTabBean orderTabBean) {
        // A tab click moves both the highlight and the pager to the clicked position.
        tabAdapter.setChecked(position);
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            finish();
        } else if (v.getId() == R.id.iv_more) {
            MessageUtil.setMegScan(this, iv_more);
        } else if (v.getId() == R.id.ibt_search) {
            JumpUtils.ToActivity("ordersearch");
        }
    }

    @Override
    public void initPresenter() {
    }

    @Override
    public void doBusiness(Context mContext) {
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }
}
