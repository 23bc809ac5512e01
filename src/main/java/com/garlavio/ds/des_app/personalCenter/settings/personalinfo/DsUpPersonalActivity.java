/*
 * Shows the user's superior referrer from two intent extras, upPersonalName and upPersonalMobile,
 * and lets the user tap the mobile number to open the dialer. The base activity calls bindLayout,
 * initView and doBusiness. initView must run first, because doBusiness writes to the text views
 * that initView looks up. Each lifecycle override reports its stage to the NBS tracing agent,
 * either before or after the framework call, keyed by the class name.
 */
package com.garlavio.ds.des_app.personalCenter.settings.personalinfo;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.utils.StringUtils;

/**
 * 上级推荐人
 */
@NBSInstrumented
public class DsUpPersonalActivity extends BaseActivity implements View.OnClickListener, TraceFieldInterface {


    private TextView tv_name;
    private RelativeLayout rl_big_back;
    private TextView tv_up_personal;//上级推荐人名称
    private TextView tv_up_mobile;//上级推荐人电话
    /**
     * Both fields are filled in doBusiness from the intent extras, and getStringExtra gives null
     * for an extra the caller did not put.
     */
    private String upPersonalName;
    private String upPersonalMobile;

    @Override
    public void initPresenter() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_up_personal;
    }

    @Override
    public void initView(View view) {
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        rl_big_back = (RelativeLayout) view.findViewById(R.id.rl_big_back);
        tv_up_personal = (TextView) view.findViewById(R.id.tv_up_personal);
        tv_up_mobile = (TextView) view.findViewById(R.id.tv_up_mobile);
        tv_up_mobile.setOnClickListener(this);
        rl_big_back.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        tv_name.setText("上级推荐人");
        upPersonalName = getIntent().getStringExtra("upPersonalName");
        upPersonalMobile = getIntent().getStringExtra("upPersonalMobile");
        // When the name is empty, the mobile is shown in the name row so the row is not blank. For
        // example, an empty name and a set mobile show the mobile in both rows.
        if(!StringUtils.isEmpty(upPersonalName)){
            tv_up_personal.setText(upPersonalName);
        }else{
            tv_up_personal.setText(upPersonalMobile);
        }
        tv_up_mobile.setText(upPersonalMobile);
        // setFlags replaces every paint flag with underline alone, which clears anti-aliasing, so
        // the next line turns anti-aliasing back on.
        tv_up_mobile.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        tv_up_mobile.getPaint().setAntiAlias(true);//抗锯齿
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View v) {
        // The enter and exit trace calls bracket the click handling. No branch returns early, so
        // the exit call is reached on every path.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if(v.getId() == R.id.rl_big_back){
            finish();
        }else if(v.getId() == R.id.tv_up_mobile){
            // With an empty mobile the tap does nothing. Otherwise an ACTION_VIEW intent on a tel
            // URI hands the number to the dialer.
            if(!StringUtils.isEmpty(upPersonalMobile)){
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tel://" + upPersonalMobile));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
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

    @Override
    public void onStart() {
        // Start and stop are reported to the agent's application state monitor before the
        // framework call.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
