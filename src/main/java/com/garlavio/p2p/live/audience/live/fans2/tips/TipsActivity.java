/*
 * Shows a screen titled from the text21 string, whose only interactive part is a back area that
 * closes the activity; the web view is looked up but given no content here. Each lifecycle
 * callback passes the class name to the imported tracing agent around its superclass call, and
 * click handling is wrapped in the agent's enter and exit calls.
 */
package com.garlavio.p2p.live.audience.live.fans2.tips;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.live.R;

@NBSInstrumented
public class TipsActivity extends BaseActivity implements View.OnClickListener, TraceFieldInterface {
    private RelativeLayout rl_big_back;
    private TextView tv_name;
    private WebView webview;

    @Override
    public void initPresenter() {

    }

    @Override
    public int bindLayout() {
        return R.layout.live_activity_tips;
    }

    @Override
    public void initView(View view) {
        // The views must exist in live_activity_tips; if the title or back id is missing, the cast
        // yields null and the next calls that use it throw.
        rl_big_back = (RelativeLayout) view.findViewById(R.id.rl_big_back);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        webview = (WebView) view.findViewById(R.id.webview);
        tv_name.setText(getString(R.string.text21));
        rl_big_back.setOnClickListener(this);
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
        // The enter and exit calls form a pair around the click. The exit still runs after
        // finish(), because finish() only asks for the activity to close and then returns.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.getId() == R.id.rl_big_back) {
            finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts only after the superclass has finished its own creation, and uses this
        // activity's class name as its label.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle){
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume(){
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // The start and stop notices are sent before the superclass call. They report this
        // activity's class name as it enters or leaves the started state.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
