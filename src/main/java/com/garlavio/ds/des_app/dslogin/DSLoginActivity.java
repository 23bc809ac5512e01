/*
 * App-specific login screen built on LoginActivity. It changes which third-party login rows are
 * visible and restyles the login button. It registers the user's alias with JPush and closes
 * itself once JPush reports back. After each login result it posts an EventBus message with flag
 * 7. The lifecycle overrides report to the NetworkBench tracing agent and otherwise defer to the
 * base class.
 */
package com.garlavio.ds.des_app.dslogin;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.data.EventbusMessage;
import com.garlavio.p2p.login.login.LoginActivity;
import com.garlavio.p2p.login.login.LoginBean;

import java.util.Set;

import org.greenrobot.eventbus.EventBus;

@NBSInstrumented
public class DSLoginActivity extends LoginActivity  implements TraceFieldInterface {
    @Override
    public void initView(View view) {
        super.initView(view);
        setFlag(1);
        ll_third_logos.setVisibility(View.VISIBLE);
        ll_third_logos_title.setVisibility(View.VISIBLE);
        // Of the third-party rows, ll_sina_weibo and ll_zhifubao are hidden here and ll_qq in
        // doBusiness, so only the rows left visible are offered.
        ll_sina_weibo.setVisibility(View.GONE);
        ll_zhifubao.setVisibility(View.GONE);
        tv_third_logos_title.setText(getResources().getString(R.string.third_logos_title));
        tv_login.setBackgroundResource(R.drawable.ds_shape_login_normal);
        tv_login.setTextColor(getResources().getColor(R.color.des_text_btn_color));
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void setAlias(String alias) {
        // The callback finishes the activity whatever result code JPush returns, success or
        // failure, so the screen closes only when this callback arrives.
        JPushInterface.setAlias(DSLoginActivity.this, alias, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                Log.d(TAG, "JPushInterface setalias gotResult: i=" + i + "...message:" + s);
                DSLoginActivity.this.finish();
            }
        });
    }

    @Override
    public void loginResult(LoginBean response) {
        super.loginResult(response);

        // Posted after the base handling and with no check of the response, so subscribers receive
        // flag 7 for every login result, failed ones included.
        EventbusMessage msg = new EventbusMessage();
        msg.flag = 7;
        EventBus.getDefault().post(msg);
    }

    @Override
    public void doBusiness(Context mContext) {
        super.doBusiness(mContext);
        thirdLogin.setVisibility(View.VISIBLE);
        ll_qq.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracing starts only after the base onCreate has completed.
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // The agent is notified before the base post-create handling, and likewise before the base
        // post-resume handling below.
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
        // Start and stop are reported to the agent's state monitor by class name, before the base
        // call.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
