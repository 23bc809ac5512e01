/*
 * Add-coupon screen that reuses AddCouponActivity and restyles its confirm button. It also reports
 * lifecycle events to the NetworkBench agent. Tracing starts only after the base onCreate returns.
 * The post-create event, post-resume event, start notice and stop notice are each sent before the
 * matching super call.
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
import com.garlavio.p2p.check.coupon.AddCouponActivity;

@NBSInstrumented
public class DSAddCouponActivity extends AddCouponActivity implements TraceFieldInterface {
    @Override
    public void initView(View view) {
        super.initView(view);
        // This runs after super.initView, so btn_ok is already set up. The textColor6 text and
        // golden background replace the base styling.
        btn_ok.setTextColor(getResources().getColor(R.color.textColor6));
        btn_ok.setBackgroundResource(R.drawable.radus_golden_btn);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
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
        // The monitor receives the class name, so each subclass reports under its own name.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
