/*
 * Reuses the forgot-password first step as the first step of changing a bound phone number, with
 * its own layout. initView adds a "contact customer service" text at the top right, and doBusiness
 * restyles the screen and shows the stored phone number masked and read-only. Clicks on that text
 * reach onClick, which builds a bottom popup with a cancel action and a call action. The rest of
 * the lifecycle overrides only report events to the NetworkBench agent.
 */
package com.garlavio.ds.des_app.personalCenter.settings.changephonebinding;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.ds.des_app.R;
import com.garlavio.ds.des_app.util.DSSettingsPopwindow;
import com.garlavio.p2p.login.forgetPsd1.ForgetPsdActivity;
import com.garlavio.p2p.utils.PhoneUtils;
import com.garlavio.p2p.utils.StringUtils;

@NBSInstrumented
public class DSChangePhoneActivity extends ForgetPsdActivity implements TraceFieldInterface {
    TextView tv_right_text;
    DSSettingsPopwindow customer;

    @Override
    public int bindLayout() {
        // This layout must contain R.id.tv_right_text, because initView looks it up and
        // dereferences it at once. If the id is missing, findViewById returns null and setText
        // throws.
        return R.layout.activity_ds_change_phone1;
    }


    @Override
    public void initView(View view) {
        super.initView(view);
        tv_right_text = (TextView) findViewById(R.id.tv_right_text);
        // The label is a fixed Chinese literal ("contact customer service"), not a string
        // resource, so it does not follow locale resources.
        tv_right_text.setText("联系客服");
        tv_right_text.setTextColor(getResources().getColor(R.color.main_title_color));

    }

    @Override
    public void doBusiness(Context mContext) {
        super.doBusiness(mContext);
        tv_name.setText(R.string.change_binging_phone);
        tv_name.setTextColor(getResources().getColor(R.color.textColor3));
        // setFlag is inherited, so the meaning of value 1 is defined by ForgetPsdActivity.
        setFlag(1);
        tv_next.setBackgroundResource(R.drawable.ds_shape_login_normal);
        tv_next.setTextColor(getResources().getColor(R.color.des_text_btn_color));
        // The listener is the activity itself, so taps on the text go through onClick below,
        // together with the parent's click handling.
        tv_right_text.setOnClickListener(this);

        //手机掩码显示
        et_input_phone.setInputType(InputType.TYPE_CLASS_TEXT);
        et_input_phone.setKeyListener(DigitsKeyListener.getInstance("0123456789*"));
        // With click and focus both off, the field cannot be edited and only displays the number.
        et_input_phone.setClickable(false);
        et_input_phone.setFocusable(false);
        // phoneNumber is an inherited field. StringUtils.phonePasswordNumber turns it into the
        // masked string that is displayed.
        et_input_phone.setText(StringUtils.phonePasswordNumber(phoneNumber));
        et_input_phone.setTextColor(getResources().getColor(R.color.note_color));
        //去掉删除手机号按钮
        iv_cha.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The parent handles every click first, so ids it already knows keep working. The branch
        // below only adds the customer-service case.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_right_text) {
            //弹出联系客服小条
            customer = new DSSettingsPopwindow(DSChangePhoneActivity.this, 6,
                    new View.OnClickListener() {//取消
                        @Override
                        public void onClick(View v) {
                            NBSEventTraceEngine.onClickEventEnter(v, this);
                            NBSEventTraceEngine.onClickEventExit();
                        }
                    }, new View.OnClickListener() {
                @Override
                public void onClick(View v) { //拨打电话
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    // The number dialed is whatever text the popup's second view holds at tap
                    // time, not a constant in this file.
                    PhoneUtils.callPhone(getContext(), customer.getTv_second().getText().toString());
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // The popup is anchored to the window's decor view at the bottom edge, with zero x and
            // y offsets.
            customer.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        }
        // This exit call pairs with the enter call at the top of onClick for every id, including
        // ones that skip the branch.
        NBSEventTraceEngine.onClickEventExit();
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
