/*
 * Reuses the inherited second phone-change step as the screen for binding a phone number after a
 * third-party login. It swaps in its own layout and relabels the title and the main button as a
 * next step. It reads the union token from the launching intent into ut and hides the
 * read-and-accept row. The user-protocol row opens the protocol page. Both the back row and the
 * hardware back key finish the screen.
 */
package com.garlavio.ds.des_app.dslogin.unionbindphone;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.settings.accountSafe.modifyPhone2.ModifyPhoneSecondActivity;

/**
 * 点点登录 --> 第三方登录绑定手机号
 */
@NBSInstrumented
public class UnionBindPhoneActivity extends ModifyPhoneSecondActivity {

    /**
     * Both rows are looked up in initView. ll_read_and_receive is only hidden, while
     * ll_user_protocol gets this activity as its click listener.
     */
    protected LinearLayout ll_user_protocol, ll_read_and_receive;


    @Override
    public int bindLayout() {
        return R.layout.activity_union_bind_phone;
    }

    @Override
    public void initView(View view) {
        // This is assigned before the parent setup runs, so it already holds 1 during that setup.
        canClick = 1;
        super.initView(view);
        // getStringExtra returns null when the launching intent carries no value for this key.
        ut = getIntent().getStringExtra(Constants.UNION_UT);
        ll_user_protocol = (LinearLayout) view.findViewById(R.id.ll_user_protocol);
        ll_read_and_receive = (LinearLayout) findViewById(R.id.ll_read_and_receive);

        ll_read_and_receive.setVisibility(View.GONE);
        tv_name.setText(getResources().getString(R.string.union_binding_phone));
        tv_name.setTextColor(getResources().getColor(R.color.textColor3));

        ll_user_protocol.setOnClickListener(this);

        // The button is enabled and styled as active right away, with no dependence on any input.
        tv_bind_phone.setEnabled(true);
        tv_bind_phone.setClickable(true);
        tv_bind_phone.setBackgroundResource(R.drawable.ds_shape_login_normal);
        tv_bind_phone.setTextColor(getResources().getColor(R.color.des_text_btn_color));
        tv_bind_phone.setText(R.string.next_step);
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);

        // The parent handler sees every click before the checks below. A click on rl_big_back
        // therefore gets the parent's handling and then finish().
        super.onClick(view);

        if (view.equals(ll_user_protocol)) {
            skipActivity("activity://userprotocol");
        } else if (view.equals(rl_big_back)) {
            finish();
        }

        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Android物理按键按下时的回调
     *
     * @param keyCode 按下的键码
     * @param event   事件的包装类
     * @return 是否处理掉该事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        boolean result;

        // The back key finishes the screen and returns true, which consumes the event so the
        // default back handling does not also run. Every other key goes to the parent.
        if (keyCode == KeyEvent.KEYCODE_BACK) {// 系统返回按键事件处理
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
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
