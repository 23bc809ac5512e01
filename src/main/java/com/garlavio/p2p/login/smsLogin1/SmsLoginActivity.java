package com.garlavio.p2p.login.smsLogin1;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.login.R;
import com.garlavio.p2p.login.register1.RegisterFirstActivity;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

/**
 * 短信验证码登录（路由 smsLogin）。手机号还没有账号时，验证码通过后去设置密码（SmsLoginSecondActivity）。
 */
public class SmsLoginActivity extends BaseActivity implements SmsLoginView, View.OnClickListener {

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

    private SmsLoginPresenter smsLoginPresenter;
    /** 从设置密码页回来时已登录，就关闭本页 */
    private boolean resumedOnce;

    @Override
    public void initPresenter() {
        smsLoginPresenter = new SmsLoginPresenterImpl(this);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_sms_login1;
    }

    @Override
    public void initView(View view) {
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_right_text = (TextView) view.findViewById(R.id.tv_right_text);
        rl_big_back = (RelativeLayout) view.findViewById(R.id.rl_big_back);
        tv_psd_login = (TextView) view.findViewById(R.id.tv_psd_login);
        et_input_phone = (EditText) view.findViewById(R.id.et_input_phone);
        rl_cha = (RelativeLayout) view.findViewById(R.id.rl_cha);
        et_input_validate_code = (EditText) view.findViewById(R.id.et_input_validate_code);
        rl_cha_validate_code = (RelativeLayout) view.findViewById(R.id.rl_cha_validate_code);
        rl_get_validate_code = (RelativeLayout) view.findViewById(R.id.rl_get_validate_code);
        tv_login = (TextView) view.findViewById(R.id.tv_login);
        tv_get_captcha = (TextView) view.findViewById(R.id.tv_get_captcha);
        tv_name.setText("验证码登录");
        tv_right_text.setText("注册");
        rl_big_back.setOnClickListener(this);
        tv_psd_login.setOnClickListener(this);
        rl_get_validate_code.setOnClickListener(this);
        tv_login.setOnClickListener(this);
        tv_right_text.setOnClickListener(this);
        rl_cha.setOnClickListener(this);
        rl_cha_validate_code.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        StringUtils.operateCha(et_input_phone, rl_cha);
        StringUtils.operateCha(et_input_validate_code, rl_cha_validate_code);
    }

    @Override
    public void resume() {
        if (resumedOnce && OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)) {
            finish();
        }
        resumedOnce = true;
    }

    @Override
    public void destroy() {
        smsLoginPresenter.removeHd();
    }

    @Override
    public void onClick(View v) {
        if (v.equals(rl_big_back) || v.equals(tv_psd_login)) {
            finish();
        } else if (v.equals(rl_get_validate_code)) {
            smsLoginPresenter.checkPhoneIsRegistered(et_input_phone.getText().toString().trim());
        } else if (v.equals(tv_login)) {
            smsLoginPresenter.setPsdOrLogin(et_input_phone.getText().toString().trim(), et_input_validate_code.getText().toString().trim());
        } else if (v.equals(tv_right_text)) {
            mBaseOperation.forward(RegisterFirstActivity.class);
        } else if (v.equals(rl_cha)) {
            et_input_phone.setText("");
        } else if (v.equals(rl_cha_validate_code)) {
            et_input_validate_code.setText("");
        }
    }

    @Override
    public boolean checkPhone(String mobile) {
        if (StringUtils.isEmpty(mobile)) {
            showToast("手机号不能为空");
            return false;
        }
        if (!StringUtils.checkMobile(mobile)) {
            showToast("该手机号有误，请检查手机号");
            return false;
        }
        return true;
    }

    @Override
    public void setValidateCodeClickable(boolean flag) {
        rl_get_validate_code.setClickable(flag);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public boolean checkValidateCode(String captchas) {
        if (StringUtils.isEmpty(captchas)) {
            showToast("验证码不能为空");
            return false;
        }
        return true;
    }

    @Override
    public void toActivity(Class clazz) {
        mBaseOperation.forward(clazz);
    }

    /** 登录后设置推送别名，结果回来后关闭页面 */
    @Override
    public void setAlias(String alias) {
        JPushInterface.setAlias(getApplicationContext(), alias, new TagAliasCallback() {
            @Override
            public void gotResult(int i, String s, Set<String> set) {
                Log.d(TAG, "JPushInterface setalias gotResult: i=" + i + "...message:" + s);
                finish();
            }
        });
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void getValidateFocus() {
        et_input_validate_code.requestFocus();
    }

    @Override
    public void setValidateText(String text) {
        tv_get_captcha.setText(text);
    }
}
