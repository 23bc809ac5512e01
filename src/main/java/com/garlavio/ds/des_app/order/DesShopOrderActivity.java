/*
 * Seller order-list host. It builds six status tabs and creates one DSShopOrderFragment per tab
 * except the last. Tab taps go either to a pager page or, for the last tab, to the after-sale list
 * activity. makeupFragmentList reads tabs, so it yields fragments only after setTabs has filled
 * the list.
 */
package com.garlavio.ds.des_app.order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.aftersale.ShopAfterSaleListActivity;
import com.garlavio.p2p.check.orderlist.OrderListActivity;
import com.garlavio.p2p.check.orderlist.OrderTabBean;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.MessageUtil;

@NBSInstrumented
public class DesShopOrderActivity extends OrderListActivity implements TraceFieldInterface {


    @Override
    public void initView(View view) {
        super.initView(view);
        tv_title.setText("店铺订单");
        // Page changes are driven from onItemClicklistener through setCurrentItem; the pager is
        // put into no-scroll mode here.
        viewPager.setNoScroll(true);
    }

    @Override
    public void setTabs() {
        // Tab order matters: index i here is page i in the pager and position i in
        // onItemClicklistener. The after-sale entry must stay last because both methods treat the
        // final index specially. The status values 0, 2, 1, 3, 8 and -1 are handed on unchanged.
        OrderTabBean orderTabBean = new OrderTabBean();
        orderTabBean.orderStatus = 0;
        orderTabBean.orderStatusName = "全部";
        tabs.add(orderTabBean);

        OrderTabBean orderTabBean2 = new OrderTabBean();
        orderTabBean2.orderStatus = 2;
        orderTabBean2.orderStatusName = "待发货";
        tabs.add(orderTabBean2);

        OrderTabBean orderTabBean3 = new OrderTabBean();
        orderTabBean3.orderStatus = 1;
        orderTabBean3.orderStatusName = "待付款";
        tabs.add(orderTabBean3);

        OrderTabBean orderTabBean4 = new OrderTabBean();
        orderTabBean4.orderStatus = 3;
        orderTabBean4.orderStatusName = "待收货";
        tabs.add(orderTabBean4);

        OrderTabBean orderTabBean5 = new OrderTabBean();
        orderTabBean5.orderStatus = 8;
        orderTabBean5.orderStatusName = "已完成";
        tabs.add(orderTabBean5);

        OrderTabBean orderTabBean6 = new OrderTabBean();
        orderTabBean6.orderStatus = -1;
        orderTabBean6.orderStatusName = "售后服务";
        tabs.add(orderTabBean6);
    }

    @Override
    protected void makeupFragmentList() {
        // With the six tabs above, the loop runs for i = 0 to 4 and gives five fragments; an empty
        // tabs list yields none.
        if (tabs.size() > 0) {
            // the last tab opens the after-sale list instead of a fragment
            for (int i = 0; i < tabs.size() -1; i++) {
                DSShopOrderFragment orderFragment = new DSShopOrderFragment();
                mFragmentList.add(DSShopOrderFragment.getInstance(tabs.get(i).orderStatus, orderFragment));
            }
        }

    }

    @Override
    protected void setTabAdapter() {
        tabAdapter = new DSOrderTabAdapter(this);
    }


    @Override
    public void onItemClicklistener(int position, OrderTabBean orderTabBean) {
       // Position 5 of the six tabs starts ShopAfterSaleListActivity without changing the checked
       // tab or page. Positions 0 to 4 mark the tab checked and show the matching fragment, which
       // exists because fragments were built in tab order.
       if (position == tabs.size() -1){
           Intent intent = new Intent(this, ShopAfterSaleListActivity.class);
           startActivity(intent);
       }else {
           tabAdapter.setChecked(position);
           viewPager.setCurrentItem(position);
       }

    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // Back closes the activity, more passes this activity and iv_more to
        // MessageUtil.setMegScan, and search opens the ordersearch route with isFromShop set.
        // Other ids only produce the trace calls.
        if (v.getId() == R.id.iv_back) {
            this.finish();
        } else if (v.getId() == R.id.iv_more) {

            MessageUtil.setMegScan(this, iv_more);
        } else if (v.getId() == R.id.ibt_search) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("isFromShop", true);
            JumpUtils.ToActivity("ordersearch", bundle);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // As in the other activities, tracing starts after super.onCreate, while the remaining
        // lifecycle hooks notify the agent before delegating.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
