/*
 * Shows an agreement page in a WebView and adds a back button that finishes the activity. Which
 * page loads depends on flag. At 0 a fixed registration-agreement page loads; any other value
 * loads linkUrl, but only when it is non-empty. flag and linkUrl are read in initView, so they
 * must hold their values before it runs. The overridden lifecycle methods report start, stop,
 * post-create and post-resume to the NBS tracing engine, then call through to the base class.
 */
package com.garlavio.p2p.login.register1.registerAgreement;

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
import com.garlavio.p2p.login.R;
import com.garlavio.p2p.utils.StringUtils;

@NBSInstrumented
public class AgreementActivity extends BaseActivity implements TraceFieldInterface {
    protected WebView wv;

    protected RelativeLayout rl_big_back;
    protected TextView tv_name;
    /**
     * Chooses the page: 0 means the fixed registration agreement, any other value means linkUrl.
     */
    protected int flag;
    protected String linkUrl;
    protected View v_divide_line;

    @Override
    public void initPresenter() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_agreement;
    }

    @Override
    public void initView(View view) {
        wv = view.findViewById(R.id.wv);
        rl_big_back = view.findViewById(R.id.rl_big_back);
        tv_name = view.findViewById(R.id.tv_name);
        v_divide_line = view.findViewById(R.id.v_divide_line);
        tv_name.setText("服务协议");

        if(flag == 0){
            String url = "http://appport.example/api/serving/static/pages/registerAgreement.html";
            wv.loadUrl(url);
            // 跳转到注册服务协议
        }else{
            // With a non-zero flag and an empty linkUrl, nothing is loaded and the WebView stays
            // blank.
            if(flag != 0 && !StringUtils.isEmpty(linkUrl)){
                wv.loadUrl(linkUrl);
            }
        }
        rl_big_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Finishes the whole activity rather than stepping back through the WebView's page
                // history.
                AgreementActivity.this.finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });


    }

    @Override
    public void doBusiness(Context mContext) {
        pageCode=4;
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
        // Tracing starts after the base onCreate, keyed by the class name.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Each of these hooks records its event before the platform's own handling runs.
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
