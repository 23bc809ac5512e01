/*
 * Restyles the base evaluation screen and reports its lifecycle to the NBS tracing agent. initView
 * lets the base class build its views first, then gives the rating bars of both evaluation
 * adapters a custom layout, skipping any adapter that is null, and styles the submit button and
 * rb. Each lifecycle override notifies the tracing agent before calling super, except onCreate,
 * which starts tracing after super.onCreate has run.
 */
package com.garlavio.ds.des_app.shoporder;

import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.check.orderlist.EvaluateActivity;

@NBSInstrumented
public class DesShopEvaluateActivity extends EvaluateActivity implements TraceFieldInterface {

    @Override
    public void initView(View view) {
        super.initView(view);
        // The adapters are read after super.initView, so a rating layout is set only on those the
        // base class created; rb_style holds a layout resource id.
        if (adapter != null) {
            adapter.rb_style = R.layout.layout_ratingbar;
        }
        if (additionalEvaluateAdapter != null) {
            additionalEvaluateAdapter.rb_style = R.layout.layout_ratingbar;
        }
        tv_submit.setBackgroundResource(R.drawable.golden_button_background);
        tv_submit.setTextColor(getContext().getResources().getColor(R.color.textColor3));
        rb.setBackgroundResource(R.drawable.checkbox_coupon);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
