/*
 * Restyles the inherited address-editing screen. After the parent builds its views, it sets the
 * save text, button and toggle backgrounds and dialog colours. On resume it recolours the region
 * popup and the location list. showButton re-decides whether saving is allowed and how the save
 * button looks. The lifecycle overrides report to the tracing engine.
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
import com.garlavio.p2p.addressmanage.editaddress.EditAddressActivity;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.views.selectaddress.LocationAdapter;

/**
 * 地址管理模块
 */
@NBSInstrumented
public class DesEditAddressActivity extends EditAddressActivity implements TraceFieldInterface {

    @Override
    public void initView(View view) {
        // Runs after super.initView, so these settings replace whatever the parent applied to the
        // same widgets.
        super.initView(view);
        btn_address_save.setText(getString(R.string.save));
        setClickButtonBackgroundResource(R.drawable.ds_shape_login_normal);
        toggle_btn.setBackgroundResource(R.drawable.toggle_address);
        dialog.titleMessage.setTextColor(getResources().getColor(R.color.textColor6));
        dialog.tv_dialog_cancel.setTextColor(getResources().getColor(R.color.textColor3));
        dialog.tv_dialog_confirm.setTextColor(getResources().getColor(R.color.des_theme_yellow));
    }

    @Override
    public void resume() {
        super.resume();
        // Applied on every resume, after the parent's resume logic.
        popwnd.setTextColor(R.color.textColor3,R.color.des_theme_yellow);
        popwnd.hideImg(true);
        // These are called on LocationAdapter itself, not on an instance.
        LocationAdapter.setSelectedTextColor(R.color.des_theme_yellow);
        LocationAdapter.setIvResId(R.drawable.ic_selected);
    }

    @Override
    public void showButton(){
        // Saving needs a non-empty name, a non-empty detail address, a phone that passes
        // checkMobile and isChoosed set. For example, every field is filled but the phone is
        // invalid: the button stays unclickable and gray.
        if (StringUtils.isEmpty(et_contact_name.getText().toString())||StringUtils.isEmpty(et_detail_location.getText().toString())
                ||!StringUtils.checkMobile(et_contact_tel.getText().toString())||!isChoosed) {
            btn_address_save.setClickable(false);
            btn_address_save.setBackgroundResource(R.drawable.btn_gray_bg);
            btn_address_save.setTextColor(getResources().getColor(R.color.white));
        } else {
            btn_address_save.setClickable(true);
            // A value of 0 means no custom clickable drawable was given, so the red default is
            // used.
            if (btn_click_drawable_res == 0) {
                btn_address_save.setBackgroundResource(R.drawable.btn_red_bg);
            } else {
                btn_address_save.setBackgroundResource(btn_click_drawable_res);
            }
            btn_address_save.setTextColor(getResources().getColor(R.color.des_text_btn_color));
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
