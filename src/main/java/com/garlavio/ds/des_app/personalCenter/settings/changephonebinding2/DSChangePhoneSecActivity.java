/*
 * Second step of changing, or joining, a bound phone number, built on ModifyPhoneSecondActivity
 * with its own layout. A boolean "union" intent extra chooses the title, and in the union case the
 * submit-button text too. The submit button starts disabled and grey. When the inherited canClick
 * is not 1, two identical watchers turn the button on only while both the phone field and the code
 * field are non-empty. Lifecycle overrides only report events to the NetworkBench agent.
 */
package com.garlavio.ds.des_app.personalCenter.settings.changephonebinding2;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.settings.accountSafe.modifyPhone2.ModifyPhoneSecondActivity;
import com.garlavio.p2p.utils.StringUtils;

@NBSInstrumented
public class DSChangePhoneSecActivity extends ModifyPhoneSecondActivity implements TraceFieldInterface {
    protected TextView tv_phone;

    @Override
    public int bindLayout() {
        return R.layout.activity_ds_change_phone2;
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        // tv_phone is looked up from the inflated layout view. Nothing else in this file reads it.
        tv_phone = (TextView) view.findViewById(R.id.tv_phone);

        // A missing extra counts as false, which gives the plain change-binding title and keeps
        // the parent's button text.
        boolean isUnion = getIntent().getBooleanExtra("union",false);
        if (isUnion){
            tv_name.setText(getResources().getString(R.string.union_binding_phone));
            tv_bind_phone.setText(getResources().getString(R.string.union_finish));
        }else {
            tv_name.setText(getResources().getString(R.string.change_binging_phone));
        }
        tv_name.setTextColor(getResources().getColor(R.color.textColor3));
        // The button starts disabled because both fields are empty on entry, matching the
        // watchers' else branch.
        tv_bind_phone.setEnabled(false);
        tv_bind_phone.setBackgroundResource(R.drawable.shape_ds_login_cannot_click);
        tv_bind_phone.setTextColor(getResources().getColor(R.color.white));
        // canClick is inherited. When it equals 1, no watchers are added, and this file leaves the
        // button in the disabled state set above.
        if(canClick!=1)
        {
            et_phone.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Both fields are read, not just the one that changed. For example, a typed
                    // phone number with an empty code keeps the button off, and entering the first
                    // code digit turns it on.
                    if (!StringUtils.isEmpty(et_phone.getText().toString()) && !StringUtils.isEmpty(et_input_validate_code.getText().toString())) {
                        tv_bind_phone.setEnabled(true);
                        tv_bind_phone.setBackgroundResource(R.drawable.ds_shape_login_normal);
                        tv_bind_phone.setTextColor(getResources().getColor(R.color.des_text_btn_color));
                    } else {
                        tv_bind_phone.setEnabled(false);
                        tv_bind_phone.setBackgroundResource(R.drawable.shape_ds_login_cannot_click);
                        tv_bind_phone.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            });

            // The same check is attached to the code field, so the button updates whichever field
            // is edited last. Both watchers must stay identical.
            et_input_validate_code.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (!StringUtils.isEmpty(et_phone.getText().toString()) && !StringUtils.isEmpty(et_input_validate_code.getText().toString())) {
                        tv_bind_phone.setEnabled(true);
                        tv_bind_phone.setBackgroundResource(R.drawable.ds_shape_login_normal);
                        tv_bind_phone.setTextColor(getResources().getColor(R.color.des_text_btn_color));
                    } else {
                        tv_bind_phone.setEnabled(false);
                        tv_bind_phone.setBackgroundResource(R.drawable.shape_ds_login_cannot_click);
                        tv_bind_phone.setTextColor(getResources().getColor(R.color.white));
                    }
                }
            });
        }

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
