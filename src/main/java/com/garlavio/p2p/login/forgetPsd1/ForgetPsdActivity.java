/*
 * Runs the first step of recovering a password: the user enters a phone number, requests an SMS
 * code and submits the code to move on. The activity wires its views, prefills the stored login
 * number and forwards taps to ForgetPsdPresenterImpl. The presenter calls back into the
 * ForgetPsdView methods here to validate input, show toasts, drive the code button's countdown
 * text and clickability, and finish the screen. The flag field, set by setFlag, tells the
 * presenter which endpoint and next screen to use, and it changes which number the taps send. The
 * remaining lifecycle overrides only report to the monitoring agent.
 */
package com.garlavio.p2p.login.forgetPsd1;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.campusapp.router.annotation.RouterMap;

import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.login.R;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;

/**
 * Registered under this route so other screens can open it by URI.
 */
@RouterMap("activity://forgetPsd")
@NBSInstrumented
public class ForgetPsdActivity extends BaseActivity implements ForgetPsdView, View.OnClickListener, TraceFieldInterface {

    protected RelativeLayout rl_big_back;
    protected TextView tv_name;
    protected EditText et_input_phone;
    protected ImageView iv_cha;
    protected EditText et_input_validate_code;
    protected ImageView iv_cha_validate_code;
    protected TextView tv_get_captcha;
    protected TextView tv_next;
    /**
     * Read by the presenter through getFlag. With 1, the stored number is sent and the
     * bound-mobile endpoint and next screen are used. With 2, another next screen is used, and any
     * other value gets the defaults.
     */
    protected int flag;
    protected ForgetPsdPresenter forgetPsdPresenter;
    /**
     * Starts as the stored login number; the comment in onClick says when it is replaced.
     */
    protected String phoneNumber;

    @Override
    public void initPresenter() {
        // The presenter keeps this activity as its view and calls back into it from network
        // replies.
        forgetPsdPresenter = new ForgetPsdPresenterImpl(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_forget_psd1;
    }

    @Override
    public void initView(View view) {
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        et_input_phone = (EditText) view.findViewById(R.id.et_input_phone);
        iv_cha = (ImageView) view.findViewById(R.id.iv_cha);
        et_input_validate_code = (EditText) view.findViewById(R.id.et_input_validate_code);
        iv_cha_validate_code = (ImageView) view.findViewById(R.id.iv_cha_validate_code);
        tv_get_captcha = (TextView) view.findViewById(R.id.tv_get_captcha);
        tv_next = (TextView) view.findViewById(R.id.tv_next);
        rl_big_back = (RelativeLayout) view.findViewById(R.id.rl_big_back);

        tv_name.setText("找回密码");

        rl_big_back.setOnClickListener(this);
        tv_get_captcha.setOnClickListener(this);
        tv_next.setOnClickListener(this);
        iv_cha.setOnClickListener(this);
        iv_cha_validate_code.setOnClickListener(this);

        // Each input field is paired with its clear icon through StringUtils.operateCha.
        StringUtils.operateCha(et_input_phone, iv_cha);
        StringUtils.operateCha(et_input_validate_code, iv_cha_validate_code);
    }

    @Override
    public void doBusiness(Context mContext) {
        pageCode = 4;
        // The empty default keeps phoneNumber non-null, so the TextUtils.isEmpty checks in onClick
        // can replace it later.
        phoneNumber = OdyApplication.getString(Constants.LOGIN_MOBILE_PHONE, "");
        et_input_phone.setText(phoneNumber);
        // Puts the cursor after the prefilled number.
        et_input_phone.setSelection(et_input_phone.getText().length());
    }

    @Override
    public boolean checkPhone(String mobile) {
        // The local flag hides the field of the same name. The method returns true only when the
        // number is non-empty and passes StringUtils.checkMobile, and each failure shows its own
        // toast. For example, an empty string stops at the first check and returns false.
        boolean flag = false;
        if (StringUtils.isEmpty(mobile)) {
            showToast("手机号不能为空");
        } else {
            boolean checkMobile = StringUtils.checkMobile(mobile);
            if (!checkMobile) {
                showToast("该手机号有误，请检查手机号");
            } else {
                flag = true;
            }
        }
        return flag;
    }

    @Override
    public void setValidateCodeClickable(boolean flag) {
        // The presenter calls this to lock the button while the countdown runs and to unlock it
        // afterwards.
        tv_get_captcha.setClickable(flag);
    }

    @Override
    public void setValidateText(String text) {
        // Receives countdown text such as "59S", and the reset label when the countdown ends.
        tv_get_captcha.setText(text);
    }

    @Override
    public boolean checkValidateCode(String captchas) {
        // Only emptiness is checked here; the code's content is judged by the server.
        boolean flag = true;
        if (StringUtils.isEmpty(captchas)) {
            showToast("验证码不能为空");
            flag = false;
        }
        return flag;
    }

    @Override
    public void toActivity(Class clazz) {
        mBaseOperation.forward(clazz);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        // Removes the presenter's queued countdown messages so none reach this activity after it
        // is gone.
        forgetPsdPresenter.removeHd();
    }

    @Override
    public void getValidateFocus() {
        // Called after a code is sent, so the user can type it straight away.
        et_input_validate_code.requestFocus();
    }

    @Override
    public void finishActivity() {
        this.finish();
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public int getFlag() {
        return flag;
    }


    @Override
    public void onClick(View view) {
        // Every early return below calls onClickEventExit first, so each enter is matched by
        // exactly one exit.
        NBSEventTraceEngine.onClickEventEnter(view, this);
        if (view.equals(rl_big_back)) {
            finish();
        } else if (view.equals(tv_get_captcha)) {
            if (et_input_phone == null) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if(et_input_phone.getText()==null) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            // phoneNumber is filled from the field only while it is still empty, so later edits
            // don't change it. The requests use the field text, except with flag 1, whose field
            // shows the bound number masked: there the stored number is sent.
            if(TextUtils.isEmpty(phoneNumber)) {
                phoneNumber = et_input_phone.getText().toString();
            }
            // An empty field stops here with a toast, even when phoneNumber is already set.
            if(TextUtils.isEmpty(et_input_phone.getText().toString())){
                ToastUtils.showShort("请输入手机号码");
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            // The presenter validates the number again and only then asks the server.
            forgetPsdPresenter.checkPhoneIsRegistered(flag == 1 ? phoneNumber : et_input_phone.getText().toString());

        } else if (view.equals(tv_next)) {
            if (et_input_phone == null) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if(et_input_phone.getText()==null) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if(et_input_validate_code == null) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if(et_input_validate_code.getText()==null) {
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            if(TextUtils.isEmpty(phoneNumber)) {
                phoneNumber = et_input_phone.getText().toString();
            }
            if(TextUtils.isEmpty(et_input_phone.getText().toString())){
                ToastUtils.showShort("请输入手机号码");
                NBSEventTraceEngine.onClickEventExit();
                return;
            }
            // Both the number and the code are passed on, and the presenter checks each one before
            // posting.
            forgetPsdPresenter.toNext(flag == 1 ? phoneNumber : et_input_phone.getText().toString(), et_input_validate_code.getText().toString());
        } else if (view.equals(iv_cha)) {
            // Clearing the field does not reset phoneNumber.
            et_input_phone.setText("");
        } else if (view.equals(iv_cha_validate_code)) {
            et_input_validate_code.setText("");
        }
        NBSEventTraceEngine.onClickEventExit();
    }@Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Starts a trace named after the class for the monitoring agent.
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // Reports the start to the agent before the framework call; onStop does the same for the
        // stop.
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop(){
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }

}
