/*
 * Second step of password recovery. doBusiness reads the mobile stored by the first step from
 * OdyApplication, onClick validates the two password fields locally, and resetPassword posts the
 * mobile with the new password, closing the page when the server returns code "0". No presenter is
 * involved, and the network call lives in the activity itself.
 */
package com.garlavio.p2p.login.forgetPsd2;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.login.R;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 找回密码第二步：给上一步验证过的手机号（Constants.FORGET_MOBILE_PHONE）设置新密码。
 */
public class ForgetPsdSecondActivity extends BaseActivity implements View.OnClickListener {

    /** 重设密码（mobile, password）；手机号须刚通过短信验证码校验 */
    public static final String RESET_PASSWORD = "/ouser-web/mobileRegister/forgetPasswordForm.do";

    protected RelativeLayout rl_big_back;
    protected TextView tv_name;
    protected EditText et_input_psd;
    protected EditText et_input_psd2;
    protected TextView tv_confirm;
    /**
     * Set in doBusiness; it defaults to an empty string when nothing is stored under that key.
     */
    protected String mobile;

    @Override
    public void initPresenter() {
    }

    @Override
    public int bindLayout() {
        return R.layout.account_activity_forget_psd2;
    }

    @Override
    public void initView(View view) {
        rl_big_back = (RelativeLayout) view.findViewById(R.id.rl_big_back);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        et_input_psd = (EditText) view.findViewById(R.id.et_input_psd);
        et_input_psd2 = (EditText) view.findViewById(R.id.et_input_psd2);
        tv_confirm = (TextView) view.findViewById(R.id.tv_confirm);
        tv_name.setText("设置新密码");
        // Both fields get the same input limits, so the confirmation is typed under the same rules
        // as the password.
        StringUtils.limitInputType(et_input_psd);
        StringUtils.limitInputType(et_input_psd2);
        rl_big_back.setOnClickListener(this);
        tv_confirm.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        // The first step must have stored the mobile before this page starts; it is read once
        // here.
        mobile = OdyApplication.getValueByKey(Constants.FORGET_MOBILE_PHONE, "");
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onClick(View view) {
        if (view.equals(rl_big_back)) {
            finish();
        } else if (view.equals(tv_confirm)) {
            String psd = et_input_psd.getText().toString();
            // Format is checked before the match, so a pair that is too short shows the format
            // message rather than the mismatch.
            if (!StringUtils.checkPsdLength(psd)) {
                ToastUtils.showShort("密码格式不符合要求");
            } else if (!psd.equals(et_input_psd2.getText().toString())) {
                ToastUtils.showShort("两次输入的密码不一样");
            } else {
                resetPassword(psd);
            }
        }
    }

    private void resetPassword(String psd) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("password", psd);
        OkHttpManager.postAsyn(RESET_PASSWORD, new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // A network failure leaves the page open with the typed passwords.
                ToastUtils.showShort("网络错误");
            }

            @Override
            public void onResponse(BaseRequestBean response) {
                // The message is shown for success and failure; only code "0" closes the page,
                // leaving the fields for another try on failure.
                ToastUtils.showShort(response.message);
                if ("0".equals(response.code)) {
                    finish();
                }
            }
        }, params);
    }
}
