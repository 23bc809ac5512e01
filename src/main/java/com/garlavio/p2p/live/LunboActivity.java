/*
 * Shows a web page in a WebView, taking the address from the url field of a JSON string passed as
 * the params intent extra. initView parses params; if params is empty or is not valid JSON, url
 * stays null. The other BaseActivity hooks are empty, and the lifecycle overrides report to the
 * tracing agent around the superclass calls.
 */
package com.garlavio.p2p.live;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class LunboActivity extends BaseActivity implements TraceFieldInterface {


    WebView webview;


    @Override
    public void initPresenter() {

    }

    @Override
    public int bindLayout() {
        return R.layout.live_activity_lunbo;
    }

    @Override
    public void initView(View view) {
        webview = view.findViewById(R.id.webview);
        String params = getIntent().getStringExtra("params");
        String url = null;
        if (!StringUtils.isEmpty(params)) {

            try {
                // Parses through the agent's wrapper, and malformed text ends up in the catch
                // below.
                JSONObject jsonObject = NBSJSONObjectInstrumentation.init(params);
                // optString returns an empty string rather than null when the key is missing, so
                // valid JSON without url gives "".
                url = jsonObject.optString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // By this point url is null if params was empty or unparsable, "" if the url key was
        // absent, or otherwise the given address.
        webview.loadUrl(url);


    }

    @Override
    public void initListener() {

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
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts after super.onCreate, so the BaseActivity setup runs before it.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    /**
     * Post-create and post-resume events are reported before the superclass calls.
     */
    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    /**
     * Both onStart and onStop tell the state monitor before calling super.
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
