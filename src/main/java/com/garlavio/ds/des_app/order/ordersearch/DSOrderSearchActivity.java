/*
 * Order search that serves either seller orders or the user's own orders, depending on the boolean
 * "isFromShop" intent extra, which defaults to false. The flag picks both the search endpoint that
 * getSearchurl returns and the detail route opened on a row click. Either route is given the order
 * code under Constants.ORDER_ID. setAdapter supplies a DSOrderAdapter built over the inherited
 * data list and presenter, and the lifecycle overrides report to the tracing agent.
 */
package com.garlavio.ds.des_app.order.ordersearch;

import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.order.DSOrderAdapter;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.check.orderlist.OrderListBean;
import com.garlavio.p2p.check.ordersearch.OrdersearchActivity;
import com.garlavio.p2p.utils.JumpUtils;

@NBSInstrumented
public class DSOrderSearchActivity extends OrdersearchActivity implements TraceFieldInterface {

    /**
     * Until initView reads the extra, the flag stays false, so getSearchurl gives the buyer search
     * URL.
     */
    private boolean isFromShop = false;

    @Override
    public void initView(View mRootView) {
        super.initView(mRootView);

        // The extra is read once here, and a missing extra means the buyer's own orders.
        isFromShop = getIntent().getBooleanExtra("isFromShop",false);
    }

    @Override
    protected String getSearchurl() {
        return isFromShop ? "/api/seller/order/search" : Constants.SEARCH_ORDER_LIST;
    }

    @Override
    protected void setAdapter() {
        mAdapter = new DSOrderAdapter(mData, this, presenter);
    }


    @Override
    public void onOrderItemClickListener(final  OrderListBean.DataBean.OrderListItemBean dataBean) {

        // Both branches build the same bundle and differ only in the route name they jump to.
        if (isFromShop) {
            /**
             * 商家订单
             * */
            Bundle bundle = new Bundle();
            bundle.putString(Constants.ORDER_ID, dataBean.orderCode);
            // Opens the seller order detail through the route name.
            JumpUtils.ToActivity("shoporderdetail",bundle);
        } else {

            /**
             * 我的订单
             * */
            Bundle bundle = new Bundle();
            bundle.putString(Constants.ORDER_ID, dataBean.orderCode);
            // Opens the buyer order detail through the route name.
            JumpUtils.ToActivity("orderdetail",bundle);
        }

    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracing starts after the superclass's onCreate has run.
        NBSTraceEngine.startTracing(this.getClass().getName());

    }

    public void onPostCreate(Bundle savedInstanceState) {
        // Each event hook reports to the agent first and then calls the superclass.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();

    }

    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();

    }
}
