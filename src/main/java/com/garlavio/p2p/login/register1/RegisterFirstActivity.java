/*
 * First registration page wired to RegisterFirstPresenterImpl: onClick passes the typed mobile and
 * code to the presenter, and the presenter reports back through the RegisterFirstView methods to
 * toggle the captcha button, set its text, move focus, navigate or close. initPresenter creates
 * the presenter that every click uses, and destroy calls removeHd on it when the page goes away.
 */
package com.garlavio.p2p.login.register1;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.login.R;
import com.garlavio.p2p.utils.JumpUtils;

/**
 * 注册第一步：手机号 + 短信验证码（路由 registerFirst）。DSRegisterFirstActivity 在此之上加图形验证码和密码。
 */
public class RegisterFirstActivity extends BaseActivity implements RegisterFirstView, View.OnClickListener {

    protected RelativeLayout rl_big_back;
    protected TextView tv_name;
    protected EditText et_input_phone;
    protected EditText et_input_validate_code;
    protected TextView tv_get_captcha;
    protected TextView tv_next;
    protected RegisterFirstPresenter registerFirstPresenter;
    /** 1：点点版页面，验证码通过后去 "dsregistersecond"；其他值去 RegisterSecondActivity */
    protected int flag;

    @Override
    public void initPresenter() {
        registerFirstPresenter = new RegisterFirstPresenterImpl(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.account_activity_register_first;
    }

    @Override
    public void initView(View view) {
        rl_big_back = (RelativeLayout) view.findViewById(R.id.rl_big_back);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        et_input_phone = (EditText) view.findViewById(R.id.et_input_phone);
        et_input_validate_code = (EditText) view.findViewById(R.id.et_input_validate_code);
        tv_get_captcha = (TextView) view.findViewById(R.id.tv_get_captcha);
        tv_next = (TextView) view.findViewById(R.id.tv_next);
        tv_name.setText("注册");
        rl_big_back.setOnClickListener(this);
        tv_get_captcha.setOnClickListener(this);
        tv_next.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        pageCode = 4;
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        // registerFirstPresenter is created in initPresenter, so it is set here as long as that
        // hook ran first.
        registerFirstPresenter.removeHd();
    }

    /**
     * flag defaults to 0; getFlag exposes the value through RegisterFirstView.
     */
    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public int getFlag() {
        return flag;
    }

    @Override
    public void onClick(View view) {
        if (view.equals(rl_big_back)) {
            finish();
        } else if (view.equals(tv_get_captcha)) {
            // The mobile is passed untrimmed, unlike LoginActivity, which trims it before login.
            registerFirstPresenter.checkPhoneIsRegistered(et_input_phone.getText().toString());
        } else if (view.equals(tv_next)) {
            registerFirstPresenter.toNext(et_input_phone.getText().toString(), et_input_validate_code.getText().toString());
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void setValidateCodeClickable(boolean flag) {
        // Only clickability changes; the button text is set separately through setValidateText.
        tv_get_captcha.setClickable(flag);
    }

    @Override
    public void goLogin() {
        // Opens the login route and closes this page, so going back does not return here.
        JumpUtils.ToActivity("login");
        finish();
    }

    /** 手机号未注册：发短信验证码 */
    @Override
    public void getCapchas() {
        registerFirstPresenter.getValidateCode(et_input_phone.getText().toString());
    }

    @Override
    public void getValidateFocus() {
        et_input_validate_code.requestFocus();
    }

    @Override
    public void setValidateText(String str) {
        tv_get_captcha.setText(str);
    }

    @Override
    public void toActivity(Class clazz) {
        // Navigates by class through BaseActivity's mBaseOperation, unlike the route strings
        // passed to JumpUtils elsewhere on this page.
        mBaseOperation.forward(clazz);
    }
}
