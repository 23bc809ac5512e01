/*
 * Runs a login screen where the user signs in with a phone number and an SMS code. The views are
 * bound in initView, and a single onClick sends each tap by view id. Closing the screen and asking
 * for a code both go through the host's SmsLoginCallBack. Login goes to a presenter that is built
 * with this fragment as its SmsLoginView. The view methods give that presenter toasts, input
 * checks, focus, the code-button text and clickability, and navigation. Every view field is null
 * until initView has run.
 */
package com.garlavio.p2p.login.loginfragment.smslogin.smsLogin1;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.campusapp.router.annotation.RouterMap;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garlavio.p2p.base.BaseFragment;
import com.garlavio.p2p.login.R;
import com.garlavio.p2p.login.register1.RegisterFirstActivity;
import com.garlavio.p2p.utils.RUtils;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;

/**
 * * 类的用途：验证码登录
 */

@RouterMap("activity://smsLogin")
@NBSInstrumented
public class SmsLoginFragment extends BaseFragment implements SmsLoginView,View.OnClickListener {

    TextView tv_name;
    TextView tv_right_text;
    RelativeLayout rl_big_back;
    TextView tv_psd_login;
    EditText et_input_phone;
    RelativeLayout rl_cha;
    EditText et_input_validate_code;
    RelativeLayout rl_cha_validate_code;
    RelativeLayout rl_get_validate_code;
    TextView tv_login;
    TextView tv_get_captcha;


    /**
     * Created in initPresenter. The login branch of onClick uses it without a null check, so
     * initPresenter must run before any login tap.
     */
    private SmsLoginPresenter smsLoginPresenter;

    /**
     * Returns the same TextView that setValidateText writes to. It is null before initView.
     */
    public TextView getCaptchaText(){
        return tv_get_captcha;
    }


    @Override
    public void initPresenter() {
        // The presenter gets this fragment as its view. changeFlag is called straight after
        // construction, so the mode is set before any tap can reach setPsdOrLogin.
        smsLoginPresenter = new SmsLoginPresenterImpl(this);
        //设置验证码登录
        smsLoginPresenter.changeFlag();

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_sms_login1;
    }

    @Override
    public void initView(View view) {
        tv_name = view.findViewById(R.id.tv_name);
        tv_right_text = view.findViewById(R.id.tv_right_text);
        rl_big_back = view.findViewById(R.id.rl_big_back);
        tv_psd_login = view.findViewById(R.id.tv_psd_login);
        et_input_phone = view.findViewById(R.id.et_input_phone);
        rl_cha = view.findViewById(R.id.rl_cha);
        et_input_validate_code = view.findViewById(R.id.et_input_validate_code);
        rl_cha_validate_code = view.findViewById(R.id.rl_cha_validate_code);
        rl_get_validate_code = view.findViewById(R.id.rl_get_validate_code);
        tv_login = view.findViewById(R.id.tv_login);
        tv_get_captcha = view.findViewById(R.id.tv_get_captcha);
        tv_name.setText("登录");
        tv_right_text.setText("注册");
        // All seven clickable views share this fragment as their listener, so adding a button also
        // means adding an id branch in onClick.
        rl_big_back.setOnClickListener(this);
        tv_psd_login.setOnClickListener(this);
        rl_get_validate_code.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_right_text.setOnClickListener(this);
        rl_cha.setOnClickListener(this);
        rl_cha_validate_code.setOnClickListener(this);

        // Colours and the button background are looked up by resource name through RUtils rather
        // than by R constants.
        tv_get_captcha.setTextColor(RUtils.getColorById(getContext(), "system_teme_color"));
        tv_login.setTextColor(RUtils.getColorById(getContext(), "white"));
        tv_login.setBackgroundResource(RUtils.getDrawableRes(getContext(), "theme_btn_background"));

    }

    @Override
    public void doBusiness(Context mContext) {
        // Pairs each input with its clear button. The clear taps themselves are handled in
        // onClick, which sets the text to "".
        StringUtils.operateCha(et_input_phone, rl_cha);
        StringUtils.operateCha(et_input_validate_code, rl_cha_validate_code);
    }

    /**
     * Returns true only for a non-empty number that passes checkMobile. Each failure shows exactly
     * one toast, for example an empty string gives the empty-number toast and returns false.
     */
    @Override
    public boolean checkPhone(String mobile) {
        boolean valid = false;
        if (StringUtils.isEmpty(mobile)) {
            showToast("手机号不能为空");
        } else {
            boolean isMobile = StringUtils.checkMobile(mobile);
            if (!isMobile) {
                showToast("该手机号有误，请检查手机号");
            } else {
                valid = true;
            }
        }
        return valid;
    }

    @Override
    public void setValidateCodeClickable(boolean flag) {
        // Toggles taps on the whole get-code row, not on the label inside it.
        rl_get_validate_code.setClickable(flag);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public boolean checkValidateCode(String captchas) {
        boolean valid = true;
        if (StringUtils.isEmpty(captchas)) {
            showToast("验证码不能为空");
            valid = false;
        }
        return valid;
    }

    @Override
    public void toActivity(Class clazz) {
        mBaseOperation.forward(clazz);
    }

    @Override
    public void setAlias(String alias) {
    }

    /**
     * Closing is left to the host. With no callback set, this does nothing.
     */
    @Override
    public void finishActivity() {
        if(smsLoginCallBack!=null){
            smsLoginCallBack.smsClose();
        }
    }

    @Override
    public void getValidateFocus() {
        et_input_validate_code.requestFocus();
    }

    @Override
    public void setValidateText(String text) {
        tv_get_captcha.setText(text);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        // The branches are separate ifs, but the ids differ, so at most one branch acts per tap.
        // Back and password-login both just close.
        if (v.getId() == R.id.rl_big_back||v.getId()==R.id.tv_psd_login) {
            if(smsLoginCallBack!=null){
                smsLoginCallBack.smsClose();
            }
        }
        if (v.getId() == R.id.rl_get_validate_code) {
            // Each early return calls onClickEventExit first, so every enter call is paired with
            // an exit call.
            if(et_input_phone==null) { NBSEventTraceEngine.onClickEventExit(); return; }
            if( et_input_phone.getText()==null) { NBSEventTraceEngine.onClickEventExit(); return; }
            if(smsLoginCallBack!=null){
                // The fragment does not validate the number here. The callback owner gets the raw
                // text.
                smsLoginCallBack.checkPhoneIsRegistered(et_input_phone.getText().toString());
            }

        }
        if (v.getId() == R.id.tv_login) {
            if(et_input_phone==null) { NBSEventTraceEngine.onClickEventExit(); return; }
            if( et_input_phone.getText()==null) { NBSEventTraceEngine.onClickEventExit(); return; }
            if(et_input_validate_code==null) { NBSEventTraceEngine.onClickEventExit(); return; }
            if(et_input_validate_code.getText()==null) { NBSEventTraceEngine.onClickEventExit(); return; }
            // Login goes to the presenter, not the callback, and both raw strings are passed.
            smsLoginPresenter.setPsdOrLogin(et_input_phone.getText().toString(),et_input_validate_code.getText().toString());
        }
        if(v.getId()==R.id.tv_right_text){
            mBaseOperation.forward(RegisterFirstActivity.class);
        }
        if(v.getId()==R.id.rl_cha){
            et_input_phone.setText("");
        }
        if(v.getId()==R.id.rl_cha_validate_code){
            et_input_validate_code.setText("");
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * Set by the host. While it is null, back, password-login and get-code taps have no effect.
     */
    SmsLoginCallBack smsLoginCallBack;
    public void setSmsLoginCallBack(SmsLoginCallBack smsLoginCallBack){
        this.smsLoginCallBack=smsLoginCallBack;
    }

    /**
     * smsClose asks the host to leave this screen. checkPhoneIsRegistered carries the typed number
     * when the get-code row is tapped.
     */
    public interface SmsLoginCallBack{
        void smsClose();
        void checkPhoneIsRegistered(String phone);
    }
}
