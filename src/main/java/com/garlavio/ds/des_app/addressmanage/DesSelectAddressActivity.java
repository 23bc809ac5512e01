/*
 * Restyles the inherited address-picker screen. After the parent builds its views, it gives the
 * confirm button a golden background and text colour. After each list refresh it sets the
 * adapter's default-address colour and its check-box and radio drawables. The lifecycle overrides
 * report to the tracing engine.
 */
package com.garlavio.ds.des_app.addressmanage;

import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.addressmanage.bean.AddressBean;
import com.garlavio.p2p.addressmanage.selectaddressactivity.SelectAddressAct;

/**
 * @description：选择收获地址
 */
@NBSInstrumented
public class DesSelectAddressActivity extends SelectAddressAct implements TraceFieldInterface {

    @Override
    public void initView(View view) {
        // Runs after super.initView, so the button styling replaces the parent's.
        super.initView(view);
        btn_select_address.setBackgroundResource(R.drawable.golden_button_background);
        btn_select_address.setTextColor(getResources().getColor(R.color.des_text_btn_color));
    }

    @Override
    public void refreshAddresList(AddressBean list) {
        // The parent refreshes first. The styling is applied only when adapter is non-null, and
        // again on every refresh.
        super.refreshAddresList(list);
        if (adapter != null) {
            adapter.setDefaultAddressColor(R.color.des_theme_yellow);
            adapter.setSelectAddressCheckBoxResId(R.drawable.address_muliti_btn);
            adapter.setmRadioBtnBackResId(R.drawable.address_muliti_btn);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Tracing starts after the base onCreate.
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // Events and start/stop states are reported before each super call.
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
