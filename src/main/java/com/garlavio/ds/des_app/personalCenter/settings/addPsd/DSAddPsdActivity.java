/*
 * Turns the inherited second registration step into an "add password" screen. After the parent
 * builds its views, initView replaces the title, label, hints and finish-button styling with
 * add-password text and sets the inherited addPsd flag to 1. The other overrides report create,
 * post-create, post-resume, start and stop events to the NetworkBench agent, either before or
 * after calling the parent.
 */
package com.garlavio.ds.des_app.personalCenter.settings.addPsd;

import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.login.register2.RegisterSecondActivity;

@NBSInstrumented
public class DSAddPsdActivity extends RegisterSecondActivity implements TraceFieldInterface {
    @Override
    public void initView(View view) {
        // The parent must run first because it assigns tv_name, tv_psd, et_input_psd,
        // et_input_psd2 and tv_finish. The lines below then overwrite whatever text and styling it
        // set.
        super.initView(view);
        tv_name.setText(getResources().getString(R.string.add_psd));
        tv_psd.setText(getResources().getString(R.string.new_psd));
        et_input_psd.setHint(getResources().getString(R.string.input_new_psd));
        et_input_psd2.setHint(getResources().getString(R.string.confirm_new_psd));
        tv_finish.setText(getResources().getString(R.string.confirm));
        tv_finish.setBackgroundResource(R.drawable.ds_shape_login_normal);
        tv_finish.setTextColor(getResources().getColor(R.color.des_text_btn_color));
        // addPsd is a field declared in RegisterSecondActivity, so what the value 1 changes is
        // decided there. It is set last, after every view change.
        addPsd = 1;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracing starts only after the parent's onCreate returns, so setup done in the parent is
        // not included in the trace.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to the monitor before the parent handler runs.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
