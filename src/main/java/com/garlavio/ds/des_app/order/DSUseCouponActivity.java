/*
 * Coupon selection screen reusing UseCouponActivity, with its own adapter and theme colors. It
 * reports lifecycle events to the tracing agent in the same way as the other instrumented
 * activities.
 */
package com.garlavio.ds.des_app.order;

import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.check.coupon.UseCouponActivity;

@NBSInstrumented
public class DSUseCouponActivity extends UseCouponActivity implements TraceFieldInterface {

    @Override
    public void initView(View view) {
        super.initView(view);

        // This runs after super.initView, so these colors and the button background replace
        // whatever the base setup applied to tv_add and tv_ok.
        tv_add.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        tv_ok.setBackgroundResource(R.drawable.shopcart_topay_button_background);
        tv_ok.setTextColor(getResources().getColor(R.color.textColor6));

    }

    @Override
    public void setAdapter() {
        // couponAdapter is replaced with a DSCouponAdapter bound to this activity in place of the
        // base adapter.
        couponAdapter = new DSCouponAdapter(this, null);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts only after super.onCreate, while the hooks below notify the agent first
        // and then delegate to super.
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
