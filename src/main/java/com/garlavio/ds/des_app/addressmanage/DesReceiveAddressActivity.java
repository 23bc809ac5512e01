/*
 * Restyles the inherited delivery-address list. bindLayout, initPresenter and initView only call
 * the parent. doBusiness runs the parent's logic first, then sets the add button's colour,
 * background and label, the empty-list image and the delete-dialog colours. Each list refresh
 * reapplies the adapter's radio-button style. The lifecycle overrides report to the tracing
 * engine.
 */
package com.garlavio.ds.des_app.addressmanage;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.addressmanage.bean.AddressBean;
import com.garlavio.p2p.addressmanage.receiver.ReceiveAddressActivity;

/**
 * @description：收货地址界面
 */
@NBSInstrumented
public class DesReceiveAddressActivity extends ReceiveAddressActivity implements TraceFieldInterface {

    @Override
    public int bindLayout() {
        return super.bindLayout();
    }

    @Override
    public void initPresenter() {
        super.initPresenter();
    }

    @Override
    public void initView(View view) {
        super.initView(view);
    }

    @Override
    public void doBusiness(Context mContext) {
        // The parent runs first, so adapter and its dialog are read only after the parent's
        // business setup.
        super.doBusiness(mContext);
        btn_add_address.setTextColor(getResources().getColor(R.color.des_text_btn_color));
        btn_add_address.setBackgroundResource(R.drawable.golden_button_background);
        // Fixed label "添加地址" (add address), not read from resources.
        btn_add_address.setText("添加地址");
        iv_no_address.setImageResource(R.drawable.delivery_address_noaddress);
        adapter.dialog.titleMessage.setTextColor(getResources().getColor(R.color.textColor6));
        adapter.dialog.tv_dialog_cancel.setTextColor(getResources().getColor(R.color.textColor3));
        adapter.dialog.tv_dialog_confirm.setTextColor(getResources().getColor(R.color.des_theme_yellow));
    }

    @Override
    public void refreshAddresList(AddressBean list) {
        // The parent refreshes the list first. The radio style is applied after it, only when
        // adapter is non-null.
        super.refreshAddresList(list);
        if (adapter != null){
            adapter.setRadioBtn(R.drawable.address_muliti_btn,R.color.des_theme_yellow);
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
