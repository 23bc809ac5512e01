/*
 * Screen that titles its header with the self_commission string and closes when the back area is
 * tapped. The presenter, doBusiness, resume and destroy hooks are left empty, so the screen loads
 * nothing.
 */
package com.garlavio.ds.des_app.personalCenter.seller.selfcommission;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.base.BaseActivity;

@NBSInstrumented
public class DSSelfCommissionActivity extends BaseActivity implements View.OnClickListener{

    private RelativeLayout rl_big_back;
    private TextView tv_name;

    @Override
    public void initPresenter() {

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_self_commission;
    }

    /**
     * The views are looked up inside the view passed in, which is expected to be inflated from the
     * layout returned by bindLayout.
     */
    @Override
    public void initView(View view) {
        rl_big_back = (RelativeLayout) view.findViewById(R.id.rl_big_back);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_name.setText(getResources().getString(R.string.self_commission));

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

    /**
     * Handling sits between the trace engine's enter and exit calls, and only a tap on rl_big_back
     * finishes the activity.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (v.equals(rl_big_back)) {
            finish();
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
