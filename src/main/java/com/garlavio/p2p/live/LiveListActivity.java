/*
 * Routed screen that hosts a LiveListFragment in R.id.content and reports its lifecycle to the
 * tracing agent. initView reuses a fragment already attached to that container, for instance after
 * the activity is recreated. Only when none exists does it add a new one, passing isBackIcon 1 so
 * the fragment shows its back area. The remaining BaseActivity hooks are empty.
 */
package com.garlavio.p2p.live;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import cn.campusapp.router.annotation.RouterMap;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.p2p.base.BaseActivity;

@RouterMap("activity://liveList")
@NBSInstrumented
public class LiveListActivity extends BaseActivity implements View.OnClickListener, TraceFieldInterface {


    LiveListFragment fragment;


    @Override
    public void initPresenter() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_live;
    }

    @Override
    public void initView(View view) {
        if (fragment == null) {
            // Looking the fragment up first keeps a restored copy from being joined by a second
            // one in the same container.
            fragment = (LiveListFragment) getSupportFragmentManager().findFragmentById(R.id.content);
        }
        if (fragment == null) {
            fragment = new LiveListFragment();
            Bundle bd = new Bundle();
            bd.putInt("isBackIcon", 1);
            fragment.setArguments(bd);
            // commitAllowingStateLoss lets the add go through even after state has been saved; the
            // cost is that the change may be lost on restore.
            getSupportFragmentManager().beginTransaction().add(R.id.content, fragment).commitAllowingStateLoss();
        }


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
    public void onClick(View v) {
        // Only the tracing enter and exit calls run; this screen handles no click itself.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        NBSEventTraceEngine.onClickEventExit();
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

    /**
     * Both onStart and onStop notify the application state monitor before calling super.
     */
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
