/*
 * Shows the page named by the "url" intent extra in a full-screen WebView and closes on the first
 * touch. It has no presenter and no business step; initView does all the work. The other overrides
 * are empty or only report lifecycle events to the tracing agent, in the same order CashActivity
 * uses.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseActivity;

@NBSInstrumented
public class CashCommitActivity extends BaseActivity implements TraceFieldInterface {
    @Override
    public void initPresenter() {

    }

    @Override
    public int bindLayout() {
        return R.layout.layout_cash;
    }

    @Override
    public void initView(View view) {
        // The address comes only from the "url" extra that the starting intent supplies.
        String url = getIntent().getStringExtra("url");
        WebView mWeb = (WebView) findViewById(R.id.web_show);
        WebSettings ws = mWeb.getSettings();
        // LOAD_NO_CACHE makes every load fetch the page from the network, so a changed page is
        // never shown from cache.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setJavaScriptEnabled(true);
        // Color 0 is fully transparent, so the layout behind the WebView shows through the page
        // background.
        mWeb.setBackgroundColor(0);
        mWeb.loadUrl(url);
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
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // finish only schedules closing; the event is still dispatched, so the same touch also
        // reaches the WebView before the screen goes.
        finish();
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**初始化nbsapp*/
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
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }
    @Override
    public void onStop() {
        /**退到后台，监控进入后台*/
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
