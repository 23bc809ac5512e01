/*
 * A payment failure screen that reuses PayFailActivity and only restyles the pay-again button with
 * the yellow-stroke white background once the base view setup is done. The lifecycle overrides
 * report creation, post-create, post-resume, start and stop to the tracing agent, naming the
 * activity by its runtime class name, and then defer to the superclass.
 */
package com.garlavio.ds.des_app.pay;

import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.pay.fail.PayFailActivity;

@NBSInstrumented
public class DSPayFailActivity extends PayFailActivity implements TraceFieldInterface {

    @Override
    public void initView(View mRootView) {
        super.initView(mRootView);

        // The background is set after super.initView, so it replaces the base style.
        tv_pay_again.setBackgroundResource(R.drawable.theme_yellow_stroke_white_soild);

    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracing begins only once super.onCreate has returned.
        NBSTraceEngine.startTracing(this.getClass().getName());

    }

    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    public void onStart() {
        // Start and stop are reported to the state monitor before the superclass handles them.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();

    }

    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();

    }
}
