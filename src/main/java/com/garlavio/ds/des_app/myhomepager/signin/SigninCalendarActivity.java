/*
 * Screen that hosts SignInCalendarView. BaseActivity's hooks supply the layout through bindLayout
 * and find the view in initView. The remaining hooks are empty because the calendar builds itself
 * and handles its own month navigation. The lifecycle overrides report creation, resume, start and
 * stop to the NBS tracing calls around the matching super calls.
 */
package com.garlavio.ds.des_app.myhomepager.signin;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseActivity;

/**
 *
 * 签到日历Activity
 *
 */
@NBSInstrumented
public class SigninCalendarActivity extends BaseActivity implements TraceFieldInterface {
    SignInCalendarView calendar_signin;
    @Override
    public int bindLayout() {
        return R.layout.activity_signin_calendar;
    }

    @Override
    public void initView(View view) {
        // Just holds the reference: the view already showed the current month when it was
        // inflated.
        calendar_signin = (SignInCalendarView) view.findViewById(R.id.calendar_signin);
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

    @Override
    public void initPresenter() {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts after super.onCreate, so it is keyed by the concrete class name.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // The event is recorded before super runs, as in onPostResume, onStart and onStop below.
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
