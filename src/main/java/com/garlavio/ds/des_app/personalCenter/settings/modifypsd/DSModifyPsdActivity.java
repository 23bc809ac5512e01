/*
 * Restyles the inherited password-change screen and registers it with the router. initView sets
 * the modify-password title and colors the confirm button. showButton intercepts the parent's call
 * and forces its own can-click and cannot-click drawables and a zero third argument, while passing
 * the two colors through. The remaining overrides report lifecycle events to the NetworkBench
 * agent.
 */
package com.garlavio.ds.des_app.personalCenter.settings.modifypsd;

import android.os.Bundle;
import android.view.View;

import cn.campusapp.router.annotation.RouterMap;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.settings.accountSafe.modifyPsd2.ModifyPsdSecondActivity;

@NBSInstrumented
@RouterMap("activity://dsmodifypsd")
public class DSModifyPsdActivity extends ModifyPsdSecondActivity implements TraceFieldInterface {

    @Override
    public void initView(View view) {
        super.initView(view);
        tv_name.setText(getResources().getString(R.string.modify_psd2));
        tv_name.setTextColor(getResources().getColor(R.color.textColor3));
        tv_confirm.setBackgroundResource(R.drawable.ds_shape_login_normal);
        tv_confirm.setTextColor(getResources().getColor(R.color.des_text_btn_color));
    }

    @Override
    protected void showButton(int canId, int cannotId, int first, int canColor, int cannotColor) {
        // canId, cannotId and first from the caller are ignored. Every call passes
        // shape_ds_can_click, shape_cannot_click and 0, and only canColor and cannotColor come
        // from the caller.
        super.showButton(R.drawable.shape_ds_can_click, R.drawable.shape_cannot_click, 0, canColor, cannotColor);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

}
