/*
 * Drives an SMS-code login screen through the SmsLoginView it is given. A valid phone is first
 * checked against IS_REPEAT_PHONE, whose flag is kept. Only after that reply arrives is a code
 * requested from GET_CAPTCHA, and a successful request starts a 60-second countdown on the
 * Handler. On submit, flag 1 sends the code to CHECK_CAPTCHA and opens SmsLoginSecondActivity,
 * while any other flag logs in, stores ut, login state and mobile, and then posts the device
 * binding to BUNDLE_ALIAS. The fields number (seconds left) and flag are shared between the
 * network callbacks and the handler.
 */
package com.garlavio.p2p.login.smsLogin1;

import android.os.Handler;
import android.os.Message;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.login.login.IsRepeatPhoneBean;
import com.garlavio.p2p.login.login.LoginBean;
import com.garlavio.p2p.login.smsLogin2.SmsLoginSecondActivity;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

import org.json.JSONException;

public class SmsLoginPresenterImpl implements SmsLoginPresenter {
    private SmsLoginView smsLoginView;
    /**
     * Seconds left in the resend countdown: set to 60 by a successful captcha request and
     * decremented by hd. While it is above zero, both code-request paths only disable the button
     * and send nothing.
     */
    int number;
    /**
     * Last flag returned by IS_REPEAT_PHONE. A value of 1 routes setPsdOrLogin to setPsd, and any
     * other value, including the initial 0, routes it to login.
     */
    int flag=0;
    boolean flage=true;
    public SmsLoginPresenterImpl(SmsLoginView smsLoginView) {
        this.smsLoginView = smsLoginView;
    }

    @Override
    public void checkPhoneIsRegistered(final String mobile) {
        boolean checkPhone = smsLoginView.checkPhone(mobile);
        if (checkPhone) {
            // A countdown is still running, so the button is disabled instead of sending another
            // registration check.
            if(number>0){
                smsLoginView.setValidateCodeClickable(false);
            }else {
                OkHttpManager.getAsyn(Constants.IS_REPEAT_PHONE, params("mobile", mobile), new OkHttpManager.ResultCallback<IsRepeatPhoneBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                    }

                    @Override
                    public void onResponse(IsRepeatPhoneBean response) {
                        // The captcha request is made only from this success callback, so an error
                        // reply from the check means no code is requested. The flag is kept for
                        // setPsdOrLogin to choose its route.
                        getValidateCode(mobile);
                        flag = response.flag;
                    }
                });
            }
        }
    }
    /**
     * Repeats the number check because this public method can also be called directly, not only
     * from checkPhoneIsRegistered.
     */
    public void getValidateCode(final String mobile){
        if(number>0){
            smsLoginView.setValidateCodeClickable(false);
        }else {
            OkHttpManager.getAsyn(Constants.GET_CAPTCHA, params("mobile", mobile), new OkHttpManager.ResultCallback<BaseRequestBean>() {
                @Override
                public void onError(Request request, Exception e) {
                    // A network error re-enables the button so the user can ask again.
                    smsLoginView.setValidateCodeClickable(true);
                }

                @Override
                public void onFailed(String code, String msg) {
                    super.onFailed(code, msg);
                    ToastUtils.showShort(msg);
                }

                @Override
                public void onResponse(BaseRequestBean response) {
                    // Only code "0" counts as success; any other code leaves number and the button
                    // unchanged.
                    if (!"0".equals(response.code)) return;
                    smsLoginView.showToast(response.message);
                    // Traced from 60: the first tick shows "60S" and leaves 59, and the later
                    // ticks go down to "0S", leaving -1. The next tick sees a value below zero and
                    // restores the button, so the count takes about 61 seconds.
                    number = 60;
                    flage=true;
                    smsLoginView.getValidateFocus();
                    // Clears any queued tick first, so a countdown that is already running does
                    // not go on alongside the new one and count down twice per second.
                    hd.removeMessages(1);
                    hd.sendEmptyMessage(1);
                }
            });
        }
    }
    class MyThread extends Thread{
        @Override
        public void run() {
            while (flage){
                try {
                    sleep(1000);
                    hd.sendEmptyMessageDelayed(1,1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setPsdOrLogin(String mobile, String captchas) {
        boolean checkPhone = smsLoginView.checkPhone(mobile);
        if (checkPhone) {
            boolean checkValidatCode = smsLoginView.checkValidateCode(captchas);
            if(checkValidatCode) {
                // Both checks must pass first. Which request runs then depends only on the flag
                // stored by the last IS_REPEAT_PHONE reply.
                if (flag == 1) {
                    setPsd(mobile, captchas);
                } else {
                    login(mobile, captchas);
                }
            }
        }
    }
    @Override
    public void setPsd(final String mobile, String captchas) {
        OkHttpManager.getAsyn(Constants.CHECK_CAPTCHA, params("mobile", mobile, "captchas", captchas), new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onFailed(String code, String msg) {

                ToastUtils.showShort(msg);
                super.onFailed(code, msg);
            }

            @Override
            public void onResponse(BaseRequestBean response) {
                if (!"0".equals(response.code)) return;
                // The mobile is stored under SMS_REGISTER_MOBILE_PHONE before
                // SmsLoginSecondActivity is opened.
                OdyApplication.putValueByKey(Constants.SMS_REGISTER_MOBILE_PHONE, mobile);
                smsLoginView.showToast(response.message);
                smsLoginView.toActivity(SmsLoginSecondActivity.class);
                // Cancels the pending tick, so the countdown text stops updating.
                hd.removeMessages(1);
            }
        });
    }

    @Override
    public void login(final String mobile, String psd) {
        // The psd argument carries the SMS code and is sent under the "captchas" key.
        OkHttpManager.getAsyn(Constants.LOGIN, params("mobile", mobile, "captchas", psd), new OkHttpManager.ResultCallback<LoginBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(LoginBean response) {
                if (!"0".equals(response.code)) { smsLoginView.showToast(response.message); return; }
                // ut must be stored before bindGuid runs, because bindGuid reads it back from
                // OdyApplication instead of taking it as an argument.
                OdyApplication.putValueByKey(Constants.USER_LOGIN_UT, response.ut);
                OdyApplication.putValueByKey(Constants.LOGIN_STATE, true);
                OdyApplication.putValueByKey(Constants.LOGIN_MOBILE_PHONE, mobile);
                smsLoginView.showToast(response.message);
                bindGuid();
            }
        });
    }
    /**
     * 绑定别名
     */
    private void bindGuid() {
        // All three values are sent as form parameters; appType is always "1".
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        params.put("deviceNo", OdyApplication.getGUID());
        params.put("appType", "1");
        OkHttpManager.postAsyn(Constants.BUNDLE_ALIAS, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onFailed(String code, String msg) {
                super.onFailed(code, msg);
                // A failed binding finishes the activity, while a successful one only passes on
                // the alias.
                smsLoginView.finishActivity();
            }

            @Override
            public void onResponse(String response) {
                try {
                    // Reads the "data" string from the JSON reply. A missing or empty value sets
                    // no alias, and text that is not valid JSON is printed and ignored.
                    String alias = NBSJSONObjectInstrumentation.init(response).optString("data");
                    if (!StringUtils.isEmpty(alias)) {
                        smsLoginView.setAlias(alias);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, params);

    }

    @Override
    public void changeFlag() {
        // Sends no mobile parameter and only refreshes flag; it starts no countdown and requests
        // no code.
        OkHttpManager.getAsyn(Constants.IS_REPEAT_PHONE, new OkHttpManager.ResultCallback<IsRepeatPhoneBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(IsRepeatPhoneBean response) {
                flag=response.flag;
            }
        });
    }
    // Counts the resend button down once per second until number drops below zero
    Handler hd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The value below zero is reached one tick after "0S" is shown, because
                    // number-- shows the value before it is decremented.
                    if (number < 0) {
                        smsLoginView.setValidateText("获取验证码");
                        smsLoginView.setValidateCodeClickable(true);
                        hd.removeMessages(1);
                    } else {
                        smsLoginView.setValidateCodeClickable(false);
                        smsLoginView.setValidateText(number-- + "S");
                        hd.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
        }
    };

    private static Map<String, String> params(String... keyValues) {
        Map<String, String> params = new HashMap<>();
        // Pairs the arguments in order, so params("mobile", "a", "x") gives {mobile=a}. The check
        // i + 1 < length drops an unpaired last key, and a repeated key keeps its last value.
        for (int i = 0; i + 1 < keyValues.length; i += 2) params.put(keyValues[i], keyValues[i + 1]);
        return params;
    }

    @Override
    public void removeHd() {
        // Stops the countdown ticks but leaves number as it is.
        hd.removeMessages(1);
    }
}
