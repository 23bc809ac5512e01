/*
 * Lets the user enter a new phone number, request an SMS code for it and submit both, in one of
 * two modes chosen by canClick. The code button first asks the server whether the number is
 * already registered, then sends the code and starts a 60-second countdown held in timer. In the
 * default mode, the bind button posts a rebinding request with the logged-in token and the old
 * number. When canClick is 1, it posts a third-party binding instead, and the response's new token
 * is stored with the login state and the number. In both modes the activity finishes only when the
 * response code is "0".
 */
package com.garlavio.p2p.settings.accountSafe.modifyPhone2;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.R;
import com.garlavio.p2p.base.BaseActivity;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.login.login.IsRepeatPhoneBean;
import com.garlavio.p2p.login.login.LoginBean;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 新手机号 + 短信验证码。更换绑定手机（上一步验证过的原号码在 extra "orgianlMobile"）；
 * canClick 为 1 时是第三方登录后绑定手机：ut 是第三方登录给的临时令牌，绑定成功即登录。
 */
public class ModifyPhoneSecondActivity extends BaseActivity implements View.OnClickListener {

    /** 更换绑定手机（ut, orgianlMobile, mobile, captchas） */
    public static final String CHANGE_MOBILE = "/ouser-web/mobileRegister/changeBindMobile.do";
    /** 第三方账号绑定手机并登录（unionUt, mobile, captchas） */
    public static final String UNION_BIND_MOBILE = "/ouser-web/unionLogin/bindMobile.do";

    protected RelativeLayout rl_big_back;
    protected TextView tv_name;
    protected EditText et_phone;
    protected EditText et_input_validate_code;
    protected TextView tv_get_captcha;
    protected TextView tv_bind_phone;
    /** 1：第三方登录绑定手机，绑定按钮一直可点 */
    protected int canClick;
    /**
     * Read from the stored login token; in third-party mode it is sent as unionUt.
     */
    protected String ut;
    /**
     * Stays null when the extra is missing, and then the same-number check in checkPhone never
     * matches.
     */
    protected String orgianlMobile;
    /**
     * Non-null only while a countdown runs; runTime checks it to refuse a second timer, and
     * onFinish clears it.
     */
    private CountDownTimer timer;

    @Override
    public void initPresenter() {
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_ds_change_phone2;
    }

    @Override
    public void initView(View view) {
        rl_big_back = (RelativeLayout) view.findViewById(R.id.rl_big_back);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        et_phone = (EditText) view.findViewById(R.id.et_phone);
        et_input_validate_code = (EditText) view.findViewById(R.id.et_input_validate_code);
        tv_get_captcha = (TextView) view.findViewById(R.id.tv_get_captcha);
        tv_bind_phone = (TextView) view.findViewById(R.id.tv_bind_phone);
        tv_name.setText("绑定新手机");
        ut = OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, "");
        rl_big_back.setOnClickListener(this);
        tv_get_captcha.setOnClickListener(this);
        tv_bind_phone.setOnClickListener(this);
    }

    @Override
    public void doBusiness(Context mContext) {
        orgianlMobile = getIntent().getStringExtra("orgianlMobile");
    }

    @Override
    public void resume() {
    }

    @Override
    public void destroy() {
        // Cancelling stops onTick and onFinish from writing to the views after the activity is
        // destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void onClick(View view) {
        // Clicks are told apart by comparing the view with the stored fields, so any other view
        // sent here does nothing.
        if (view.equals(rl_big_back)) {
            finish();
        } else if (view.equals(tv_get_captcha)) {
            String mobile = et_phone.getText().toString().trim();
            if (checkPhone(mobile)) {
                checkNewPhone(mobile);
            }
        } else if (view.equals(tv_bind_phone)) {
            String mobile = et_phone.getText().toString().trim();
            String captchas = et_input_validate_code.getText().toString().trim();
            if (!checkPhone(mobile)) {
                return;
            }
            if (StringUtils.isEmpty(captchas)) {
                ToastUtils.showShort("验证码不能为空");
                return;
            }
            // Both fields are checked before either request, so an empty code is never sent to the
            // server.
            if (canClick == 1) {
                unionBind(mobile, captchas);
            } else {
                changeMobile(mobile, captchas);
            }
        }
    }

    /**
     * 打开 "activity://key" 形式的页面地址（key 为路由表里的键）。
     */
    public void skipActivity(String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        int start = url.indexOf("://");
        JumpUtils.ToActivity(start >= 0 ? url.substring(start + 3) : url);
    }

    private boolean checkPhone(String mobile) {
        if (StringUtils.isEmpty(mobile)) {
            ToastUtils.showShort("请输入手机号");
            return false;
        }
        if (!StringUtils.checkMobile(mobile)) {
            ToastUtils.showShort("该手机号有误，请检查手机号");
            return false;
        }
        // In third-party mode the new number is not compared with orgianlMobile.
        if (canClick != 1 && mobile.equals(orgianlMobile)) {
            ToastUtils.showShort("新手机号不能与原手机号相同");
            return false;
        }
        return true;
    }

    /** 换绑时新号码不能已有账号；第三方绑定时已有账号的号码直接绑到该账号 */
    private void checkNewPhone(final String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        OkHttpManager.postAsyn(Constants.IS_REPEAT_PHONE, new OkHttpManager.ResultCallback<IsRepeatPhoneBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showShort("网络错误");
            }

            @Override
            public void onResponse(IsRepeatPhoneBean response) {
                // Code "-1" marks a registered number: it is rejected when changing the number but
                // accepted in third-party mode, where the code is still sent. "0" sends the code
                // in both modes, and any other code shows the server's message.
                if ("-1".equals(response.code) && canClick != 1) {
                    ToastUtils.showShort("该手机号已注册，不能绑定");
                } else if ("-1".equals(response.code) || "0".equals(response.code)) {
                    sendCode(mobile);
                } else {
                    ToastUtils.showShort(response.message);
                }
            }
        }, params);
    }

    private void sendCode(String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        OkHttpManager.postAsyn(Constants.GET_CAPTCHA, new OkHttpManager.ResultCallback<IsRepeatPhoneBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showShort("网络错误");
            }

            @Override
            public void onResponse(IsRepeatPhoneBean response) {
                // The server's message is shown whether or not sending worked; only code "0"
                // starts the countdown.
                ToastUtils.showShort(response.message);
                if ("0".equals(response.code)) {
                    et_input_validate_code.requestFocus();
                    runTime();
                }
            }
        }, params);
    }

    /** 60 秒内不能重发，按钮上显示剩余秒数 */
    private void runTime() {
        // A running countdown blocks a second one; the button is also made unclickable until
        // onFinish.
        if (timer != null) {
            return;
        }
        tv_get_captcha.setClickable(false);
        timer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the fraction, so 45300 ms left shows "45s".
                tv_get_captcha.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                tv_get_captcha.setText("获取验证码");
                tv_get_captcha.setClickable(true);
                // Clearing the field lets the next successful send start a fresh countdown.
                timer = null;
            }
        };
        timer.start();
    }

    private void changeMobile(final String mobile, String captchas) {
        Map<String, String> params = new HashMap<>();
        params.put("ut", ut);
        params.put("orgianlMobile", orgianlMobile);
        params.put("mobile", mobile);
        params.put("captchas", captchas);
        OkHttpManager.postAsyn(CHANGE_MOBILE, new OkHttpManager.ResultCallback<IsRepeatPhoneBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showShort("网络错误");
            }

            @Override
            public void onResponse(IsRepeatPhoneBean response) {
                ToastUtils.showShort(response.message);
                if ("0".equals(response.code)) {
                    // The stored phone number is updated only after the server accepts the change.
                    OdyApplication.putValueByKey(Constants.LOGIN_MOBILE_PHONE, mobile);
                    finish();
                }
            }
        }, params);
    }

    private void unionBind(final String mobile, String captchas) {
        Map<String, String> params = new HashMap<>();
        params.put("unionUt", ut);
        params.put("mobile", mobile);
        params.put("captchas", captchas);
        OkHttpManager.postAsyn(UNION_BIND_MOBILE, new OkHttpManager.ResultCallback<LoginBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showShort("网络错误");
            }

            @Override
            public void onResponse(LoginBean response) {
                ToastUtils.showShort(response.message);
                // A "0" code without a token counts as failure, and the activity stays open.
                if ("0".equals(response.code) && !StringUtils.isEmpty(response.ut)) {
                    // The token returned by the server overwrites the third-party token in
                    // storage, and the login flag is set to true.
                    OdyApplication.putValueByKey(Constants.USER_LOGIN_UT, response.ut);
                    OdyApplication.putValueByKey(Constants.LOGIN_STATE, true);
                    OdyApplication.putValueByKey(Constants.LOGIN_MOBILE_PHONE, mobile);
                    finish();
                }
            }
        }, params);
    }
}
