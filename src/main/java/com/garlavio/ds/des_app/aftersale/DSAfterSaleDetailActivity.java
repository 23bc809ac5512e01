/*
 * Shows an after-sale detail screen through the base detail activity, recoloured to the app theme,
 * and hides the bottom bar when the screen is opened for a shop after-sale. The flag is read from
 * the launching intent in initView, and getData checks it each time detail data arrives, so the
 * hide depends on initView having run first. Lifecycle events go to a tracing engine under the
 * class name.
 */
package com.garlavio.ds.des_app.aftersale;

import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.RefoundInfo.AfterSaleDetailBean;
import com.garlavio.p2p.RefoundInfo.RefoundInfoActivity;

@NBSInstrumented
public class DSAfterSaleDetailActivity extends RefoundInfoActivity implements TraceFieldInterface {

    /**
     * Stays false unless the launching intent carries the extra as true.
     */
    private boolean isShopAfterSale = false;//是否是门店售后

    @Override
    public void initView(View view) {
        super.initView(view);
        // A missing key falls back to false, which keeps the bottom bar. ShopAfterSaleListActivity
        // puts this same key into its bundle.
        isShopAfterSale = getIntent().getBooleanExtra("isShopAfterSale",false);
        // Button and highlighted text colours are applied after super.initView, so they override
        // the base styling.
        tv_confir_tijiao.setBackgroundResource(R.drawable.radus_golden_btn);
        tv_confir_tijiao.setTextColor(getResources().getColor(R.color.light_black));
        tv_refound_price.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        tv_order_status.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        tv_company.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        tv_num.setTextColor(getResources().getColor(R.color.des_theme_yellow));
    }

    @Override
    public void getData(AfterSaleDetailBean.Data entity) {
        // The base class fills the screen first. Because the hide follows super.getData on every
        // call, any visibility the base sets for liner_bottom there is overridden for shop
        // after-sales.
        super.getData(entity);
        if(isShopAfterSale){
            liner_bottom.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
		// Tracing starts only after the base onCreate has finished.
		NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
		NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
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
