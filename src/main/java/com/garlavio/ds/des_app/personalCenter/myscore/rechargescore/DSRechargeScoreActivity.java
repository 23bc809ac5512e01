package com.garlavio.ds.des_app.personalCenter.myscore.rechargescore;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.campusapp.router.annotation.RouterMap;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.utils.ToastUtils;

@RouterMap("activity://rechargescore")
@NBSInstrumented
public class DSRechargeScoreActivity extends BaseActivity implements View.OnClickListener, TraceFieldInterface
{

    private RelativeLayout rl_big_back;
    private TextView tv_name, tv_confirm;
    private EditText et_input_card_num;

    @Override
    public void initPresenter()
    {

    }

    @Override
    public int bindLayout()
    {
        return R.layout.activity_recharge_score;
    }

    @Override
    public void initView(View view)
    {
        rl_big_back = (RelativeLayout) view.findViewById(R.id.rl_big_back);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        et_input_card_num = (EditText) view.findViewById(R.id.et_input_card_num);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);

        tv_name.setText(getResources().getString(R.string.recharge_score));
        tv_name.setTextColor(getResources().getColor(R.color.textColor3));
        tv_confirm.setBackgroundResource(R.drawable.ds_shape_login_normal);
        tv_confirm.setTextColor(getResources().getColor(R.color.des_text_btn_color));

        rl_big_back.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext)
    {

    }

    @Override
    public void resume()
    {

    }

    @Override
    public void destroy()
    {

    }

    @Override
    public void onClick(View v)
    {
        // The enter and exit calls bracket every click, whichever view it came from, so the trace
        // stays balanced.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // rl_big_back closes the screen and tv_confirm shows a short toast; a click matches at
        // most one of them.
        if (v.equals(rl_big_back))
        {
            finish();
        }
        if (v.equals(tv_confirm))
        {
            ToastUtils.showShort("充值成功");
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    protected void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        // Each hook passes getClass().getName(), so a subclass would report under its own class
        // name.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle)
    {
        // Here and in onPostResume, onStart and onStop the tracing call runs before the super
        // call, while onCreate starts tracing after it.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume()
    {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart()
    {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop()
    {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }
}
