package com.garlavio.p2p.login.register1;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.login.login.IsRepeatPhoneBean;
import com.garlavio.p2p.login.register2.RegisterSecondActivity;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 注册第一步：手机号未注册才发验证码（已注册的去登录），验证码通过后记下手机号，进入设置密码。
 */
public class RegisterFirstPresenterImpl implements RegisterFirstPresenter {

    private final RegisterFirstView mView;
    /** 重新获取验证码的倒计时秒数，大于 0 时不再发送 */
    private int number;

    public RegisterFirstPresenterImpl(RegisterFirstView view) {
        this.mView = view;
    }

    @Override
    public void checkPhoneIsRegistered(String phone) {
        if (!checkPhone(phone) || number > 0) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        OkHttpManager.postAsyn(Constants.IS_REPEAT_PHONE, new OkHttpManager.ResultCallback<IsRepeatPhoneBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showShort("网络错误");
            }

            @Override
            public void onResponse(IsRepeatPhoneBean response) {
                if ("0".equals(response.code)) {
                    mView.getCapchas();
                } else if ("-1".equals(response.code)) {
                    ToastUtils.showShort("该手机号已注册，请直接登录");
                    mView.goLogin();
                } else {
                    ToastUtils.showShort(response.message);
                }
            }
        }, params);
    }

    @Override
    public void getValidateCode(String phone) {
        if (number > 0) {
            mView.setValidateCodeClickable(false);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        OkHttpManager.postAsyn(Constants.GET_CAPTCHA, new OkHttpManager.ResultCallback<IsRepeatPhoneBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mView.setValidateCodeClickable(true);
            }

            @Override
            public void onResponse(IsRepeatPhoneBean response) {
                ToastUtils.showShort(response.message);
                if ("0".equals(response.code)) {
                    number = 60;
                    mView.getValidateFocus();
                    hd.removeMessages(1);
                    hd.sendEmptyMessage(1);
                }
            }
        }, params);
    }

    @Override
    public void toNext(final String phone, String validateCode) {
        if (!checkPhone(phone)) {
            return;
        }
        if (StringUtils.isEmpty(validateCode)) {
            ToastUtils.showShort("验证码不能为空");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        params.put("captchas", validateCode);
        OkHttpManager.postAsyn(Constants.CHECK_CAPTCHA, new OkHttpManager.ResultCallback<IsRepeatPhoneBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showShort("网络错误");
            }

            @Override
            public void onResponse(IsRepeatPhoneBean response) {
                if (!"0".equals(response.code)) {
                    ToastUtils.showShort(response.message);
                    return;
                }
                OdyApplication.putValueByKey(Constants.SMS_REGISTER_MOBILE_PHONE, phone);
                removeHd();
                if (mView.getFlag() == 1) {
                    JumpUtils.ToActivity("dsregistersecond");
                } else {
                    mView.toActivity(RegisterSecondActivity.class);
                }
                mView.finishActivity();
            }
        }, params);
    }

    @Override
    public void removeHd() {
        hd.removeMessages(1);
    }

    private boolean checkPhone(String phone) {
        if (StringUtils.isEmpty(phone)) {
            ToastUtils.showShort("请输入手机号");
            return false;
        }
        if (!StringUtils.checkMobile(phone)) {
            ToastUtils.showShort("该手机号有误，请检查手机号");
            return false;
        }
        return true;
    }

    /** 每秒把按钮上的秒数减一，到 0 后恢复“获取验证码” */
    private final Handler hd = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what != 1) {
                return;
            }
            if (number <= 0) {
                number = 0;
                mView.setValidateText("获取验证码");
                mView.setValidateCodeClickable(true);
            } else {
                mView.setValidateCodeClickable(false);
                mView.setValidateText(number-- + "S");
                sendEmptyMessageDelayed(1, 1000);
            }
        }
    };
}
