/*
 * Shows a scanned QR result by loading the URL from the intent extra "url" into a WebView with
 * JavaScript on and no cache. initView sets up the WebView and doBusiness loads the URL, so
 * initView must run first. The lifecycle overrides only report to the tracing engine around the
 * super calls.
 */
package com.garlavio.ds.home.qrcode;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.home.R;
import com.garlavio.p2p.base.BaseActivity;

/**
 * 二维码扫描结果
 */
@NBSInstrumented
public class SweepResultActivity extends BaseActivity implements TraceFieldInterface{
    
    private String url;
    private WebView mWebView;

    @Override
    public void initPresenter() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_sweepresult;
    }

    @Override
    public void initView(View view) {
        mWebView = (WebView) view.findViewById(R.id.web_show);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        // LOAD_NO_CACHE makes every load fetch from the network instead of using cached copies.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void doBusiness(Context mContext) {
        // getStringExtra returns null when the extra is missing, and that value is passed straight
        // to loadUrl.
        url = getIntent().getStringExtra("url");
        mWebView.loadUrl(url);
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts after super.onCreate; the hooks below report before calling super.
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
