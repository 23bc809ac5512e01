/*
 * Customizes the inherited registration screen where the user enters personal details. After the
 * parent setup runs, it shows the inviter row only when no share code is stored. It starts the
 * finish button disabled and enables it only while both password fields hold text. On a successful
 * login it runs the parent handling, then posts an EventBus message with flag 7. The remaining
 * lifecycle overrides report each activity event to the monitoring agent and delegate to the
 * parent.
 */
package com.garlavio.ds.des_app.dslogin.dsregister2;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.data.EventbusMessage;
import com.garlavio.p2p.login.register2.RegisterSecondActivity;
import com.garlavio.p2p.utils.StringUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 点点注册--填写个人信息
 */
@NBSInstrumented
public class DSRegisterSecondActivity extends RegisterSecondActivity {

    @Override
    public void initView(View view) {
        // The parent setup runs first, so the visibility, button state and listeners below are
        // applied on top of whatever it configured on these inherited views.
        super.initView(view);

        //请检查是否输入邀请人的分享码
        if (StringUtils.isEmpty(OdyApplication.getValueByKey(Constants.SHARE_CODE, ""))) {
            v_divide_line4.setVisibility(View.VISIBLE);
            rl_ds_inviter.setVisibility(View.VISIBLE);
        } else {
            v_divide_line4.setVisibility(View.GONE);
            rl_ds_inviter.setVisibility(View.GONE);
        }

        // The button starts disabled, with the cannot-click drawable and white text. In this
        // class, only the two watchers below can enable it.
        tv_finish.setEnabled(false);
        tv_finish.setBackgroundResource(R.drawable.shape_ds_login_cannot_click);
        tv_finish.setTextColor(getResources().getColor(R.color.white));

        //密码输入
        et_input_psd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Both fields are checked, not just the one that changed, so the button reflects
                // the pair whatever was typed last. For example, a password of "abc" with an empty
                // confirmation keeps it disabled. Whether the two values match is not checked
                // here.
                if (StringUtils.isEmpty(et_input_psd.getText().toString()) || StringUtils.isEmpty(et_input_psd2.getText().toString())) {
                    tv_finish.setEnabled(false);
                    tv_finish.setBackgroundResource(R.drawable.shape_ds_login_cannot_click);
                    tv_finish.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv_finish.setEnabled(true);
                    tv_finish.setBackgroundResource(R.drawable.ds_shape_login_normal);
                    tv_finish.setTextColor(getResources().getColor(R.color.des_text_btn_color));
                }
            }
        });

        //确认密码
        et_input_psd2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This is the same test and styling as the first watcher. The two blocks must stay
                // identical, or the button state would depend on which field was edited last.
                if (StringUtils.isEmpty(et_input_psd.getText().toString()) || StringUtils.isEmpty(et_input_psd2.getText().toString())) {
                    tv_finish.setEnabled(false);
                    tv_finish.setBackgroundResource(R.drawable.shape_ds_login_cannot_click);
                    tv_finish.setTextColor(getResources().getColor(R.color.white));
                } else {
                    tv_finish.setEnabled(true);
                    tv_finish.setBackgroundResource(R.drawable.ds_shape_login_normal);
                    tv_finish.setTextColor(getResources().getColor(R.color.des_text_btn_color));
                }
            }
        });
    }

    @Override
    public void loginSucceed() {
        // The parent's login handling completes first. Then a message with flag 7 goes to the
        // default bus, where subscribers that check for that flag can react to a finished
        // registration.
        super.loginSucceed();
        EventbusMessage message = new EventbusMessage();
        message.flag = 7;
        EventBus.getDefault().post(message);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tracing for this activity starts only after the parent's onCreate has returned.
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each of these hooks reports the activity's class name to the monitoring agent and then
        // hands off to the parent implementation.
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
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
