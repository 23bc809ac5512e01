/*
 * Shows shipment tracking for an order on top of LogisticsActivity, changing colours, adapters
 * and, for type 2, the endpoint and the package tabs. doBusiness runs the base setup first. When
 * type is 2 it reads the package list from the "packageList" intent extra, switches to the seller
 * logistics path and loads the first package. A horizontal tab strip is shown only when there are
 * two or more packages. The lifecycle overrides report activity events to the tracing agent around
 * the superclass calls.
 */
package com.garlavio.ds.des_app.order.orderinfo;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.order.DSOrderTabAdapter;
import com.garlavio.p2p.check.orderoinfo.LogisticsActivity;

import java.util.List;

/**
 * Des：物流信息
 */
@NBSInstrumented
public class DSLogisticActivity extends LogisticsActivity implements TraceFieldInterface {


    @Override
    public void initView(View mRootView) {
        super.initView(mRootView);
        // This runs after super.initView, so the theme yellow replaces whatever colour the base
        // setup gave the status text.
        tv_logitics_orderstutaus.setTextColor(getResources().getColor(R.color.des_theme_yellow));
    }

    @Override
    public void doBusiness(Context mContext) {
        super.doBusiness(mContext);

        // For any other type, nothing below changes what super.doBusiness set up.
        if(type == 2) {
            // This is an unchecked cast of the Serializable extra. A missing extra gives null, and
            // the guard below then skips the whole block.
            tabs = (List)getIntent().getSerializableExtra("packageList");

            if(tabs != null && tabs.size() > 0) {

                //商户订单物流信息
                setUrl("/api/seller/order/logistics");

                //查询第一个包裹的物流信息
                getLogistics(tabs.get(0).orderCode, tabs.get(0).packageCode);
                // A single package needs no tabs, because its tracking is already being loaded
                // above.
                if(tabs.size() == 1) {
                    rv_logistics_tab.setVisibility(View.GONE);

                } else {
                    rv_logistics_tab.setVisibility(View.VISIBLE);
                    // Tabs are laid out in one horizontal row.
                    LinearLayoutManager layoutManager = new LinearLayoutManager(this);
                    layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    rv_logistics_tab.setLayoutManager(layoutManager);

                    // The adapter is created through the overridable factory, so it exists before
                    // setData and setAdapter use it.
                    setTabAdapter();
                    orderTabAdapter.setData(tabs);
                    rv_logistics_tab.setAdapter(orderTabAdapter);
                    // Tab clicks are delivered to this activity, which passes itself as the
                    // listener.
                    orderTabAdapter.setOnItemClickListener(this);
                }

            }
        }
    }

    @Override
    public void setTabAdapter() {
        orderTabAdapter = new DSOrderTabAdapter(this);
    }

    @Override
    public void setPackageDialog() {
        // The DS dialog and the DS logistics adapter are created together here.
        packageDialog = new DSPackageDialog(this);
        logisticsAdapter = new DSLogisticsAdapter(this);
    }




    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracing starts only after super.onCreate has returned.
        NBSTraceEngine.startTracing(this.getClass().getName());

    }

    public void onPostCreate(Bundle savedInstanceState) {
        // The event is reported before the superclass handles post-create.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    public void onStart() {
        // The start is recorded with the agent before super.onStart runs, and stop is recorded the
        // same way below.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();

    }

    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();

    }


}
