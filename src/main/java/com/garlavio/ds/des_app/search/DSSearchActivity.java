/*
 * Restyles the header of the inherited search screen and reports lifecycle events to the NBS
 * tracing engines. initView lets the base class build the views first, then shows the left icon,
 * search text and more button, hides the close button, swaps the clear icon and removes the
 * keyword background's margins. The lifecycle overrides only add a trace call around the matching
 * superclass call.
 */
package com.garlavio.ds.des_app.search;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.search.searchkey.SearchActivity;

/**
 * 搜索页面
 *
 */
@NBSInstrumented
public class DSSearchActivity extends SearchActivity implements TraceFieldInterface {


    @Override
    public void initView(View view) {
        // The base setup runs first, so the visibility, icon and margin changes below win over
        // whatever the superclass set.
        super.initView(view);
        iv_left_icon.setVisibility(View.VISIBLE);
        closebutton.setVisibility(View.GONE);
        tv_search.setVisibility(View.VISIBLE);
        iv_more.setVisibility(View.VISIBLE);
        iv_cha.setImageResource(R.drawable.ic_clearall);
        // All four clicks go to this activity as the listener, so they are handled by the
        // inherited onClick.
        iv_left_icon.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        iv_cha.setOnClickListener(this);
        // The cast holds only if the background's parent gives it margin-capable layout params;
        // otherwise it throws ClassCastException.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) search_keywords_bg.getLayoutParams();
        params.setMargins(0, 0, 0, 0);
        // The params are set back so the zero margins take effect on the next layout.
        search_keywords_bg.setLayoutParams(params);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracing starts after the base onCreate, so the screen's own creation is already done
        // when the trace begins.
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each event is recorded before the superclass runs its part of the lifecycle.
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

        // Started and stopped calls come in pairs, so the monitor can follow whether this screen
        // is visible.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
