/*
 * Coupon list screen on top of CouponActivity, with three tabs: unused, have_used and over_due.
 * Each tab is a label with an underline. initView colors the labels and underlines, and resume
 * resets the label colors so unused appears selected. onClick moves the highlight to the tapped
 * tab after the base handler has run. setAdapter supplies DSCouponAdapter, and the lifecycle
 * overrides report to the trace engine and state monitor.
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
import com.garlavio.p2p.check.coupon.CouponActivity;

@NBSInstrumented
public class DSCouponActivity extends CouponActivity implements TraceFieldInterface {

    @Override
    public void initView(View view) {
        super.initView(view);
        tv_add.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        tv_unused.setTextColor(getResources().getColor(R.color.des_theme_yellow));
        // All three underlines share the theme color, so switching tabs only needs to change their
        // visibility.
        line_unused.setBackgroundColor(getResources().getColor(R.color.des_theme_yellow));
        line_have_used.setBackgroundColor(getResources().getColor(R.color.des_theme_yellow));
        line_over_due.setBackgroundColor(getResources().getColor(R.color.des_theme_yellow));
        // Only the unused underline is made visible here, marking the starting tab. This method
        // does not set the visibility of the other two underlines.
        line_unused.setVisibility(View.VISIBLE);
    }

    @Override
    protected void setAdapter(){
        // The adapter is constructed with a null list, so it receives no coupons at this point.
        couponAdapter = new DSCouponAdapter(this, null);
    }

    @Override
    public void resume() {
        // Label colors are set after super.resume so they win over any the base applied. This
        // method leaves underline visibility as it is.
        super.resume();
        tv_have_used.setTextColor(getResources().getColor(R.color.light_black));
        tv_over_due.setTextColor(getResources().getColor(R.color.light_black));
        tv_unused.setTextColor(getResources().getColor(R.color.des_theme_yellow));

    }

    @Override
    public void onClick(View v) {
        // The enter and exit trace calls wrap both the base click handling and the tab restyling
        // below.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        super.onClick(v);
        // Highlight the selected tab and show only its underline
        if (v.getId() == R.id.rl_have_used) {
            tv_have_used.setTextColor(getResources().getColor(R.color.des_theme_yellow));
            tv_over_due.setTextColor(getResources().getColor(R.color.light_black));
            tv_unused.setTextColor(getResources().getColor(R.color.light_black));
            line_have_used.setVisibility(View.VISIBLE);
            line_unused.setVisibility(View.GONE);
            line_over_due.setVisibility(View.GONE);
        } else if (v.getId() == R.id.rl_over_due) {
            tv_have_used.setTextColor(getResources().getColor(R.color.light_black));
            tv_over_due.setTextColor(getResources().getColor(R.color.des_theme_yellow));
            tv_unused.setTextColor(getResources().getColor(R.color.light_black));
            line_have_used.setVisibility(View.GONE);
            line_unused.setVisibility(View.GONE);
            line_over_due.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.rl_unused) {
            tv_have_used.setTextColor(getResources().getColor(R.color.light_black));
            tv_over_due.setTextColor(getResources().getColor(R.color.light_black));
            tv_unused.setTextColor(getResources().getColor(R.color.des_theme_yellow));
            line_have_used.setVisibility(View.GONE);
            line_unused.setVisibility(View.VISIBLE);
            line_over_due.setVisibility(View.GONE);
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing begins only after the base onCreate has returned.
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
