/*
 * Drives the password-recovery screen: it checks the number on the server, requests an SMS code,
 * runs a 60-second resend countdown and verifies the code before routing to the next screen. The
 * calls chain in that order. checkPhoneIsRegistered posts the number and, on code -1, calls
 * getValidateCode. A successful getValidateCode sets number to 60 and starts the handler ticks,
 * while toNext verifies the code on its own. The number field is shared state: while it is above
 * zero no new code request is sent, and the handler decrements it once a second until it drops
 * below zero.
 */
package com.garlavio.p2p.login.forgetPsd1;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.login.forgetPsd2.ForgetPsdSecondActivity;
import com.garlavio.p2p.login.login.IsRepeatPhoneBean;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class ForgetPsdPresenterImpl implements ForgetPsdPresenter {
    private ForgetPsdView forgetPsdView;

    public ForgetPsdPresenterImpl(ForgetPsdView forgetPsdView) {
        this.forgetPsdView = forgetPsdView;
    }

    @Override
    public void checkPhoneIsRegistered(String trim) {
        final String mobile = trim;

        // The view shows its own toast when the number fails, so nothing else happens here.
        boolean flag = forgetPsdView.checkPhone(mobile);
        if (flag) {

            // A running countdown blocks new requests, and the button is just kept disabled.
            if (number > 0) {
                forgetPsdView.setValidateCodeClickable(false);
            } else {
                Map<String, String> params = new HashMap<>();

                params.put("mobile", mobile);
                OkHttpManager.postAsyn(Constants.IS_REPEAT_PHONE, new OkHttpManager.ResultCallback<IsRepeatPhoneBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        ToastUtils.showShort("网络异常，请稍后重试");
                    }

                    @Override
                    public void onResponse(IsRepeatPhoneBean response) {
                        // Code -1 goes on to the SMS request. Code 0 shows the server message,
                        // opens the registration route and closes this screen, and any other code
                        // only shows the message.
                        if (-1 == Integer.valueOf(response.code)) {
                            getValidateCode(mobile);
                        } else if (Integer.valueOf(response.code) == 0) {
                            ToastUtils.showShort(response.message);

                            JumpUtils.ToActivity("dsregisterfirst");

                            forgetPsdView.finishActivity();
                        } else {
                            ToastUtils.showShort(response.message);
                        }

                    }
                }, params);
            }
        }
    }

    public void getValidateCode(final String trim) {
        if (number > 0) {
            forgetPsdView.setValidateCodeClickable(false);
        } else {
            Map<String, String> params = new HashMap<>();

            params.put("mobile", trim);
            params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
            String url = null;
            // Flag 1 sends the code to the bound number; every other flag uses the general
            // endpoint.
            if (forgetPsdView.getFlag() == 1) {
                url = Constants.SEND_SMS_CAPTCHA_TO_BINDED_MOBILE;

            } else {
                url = Constants.GET_CAPTCHA;


            }

            OkHttpManager.postAsyn(url, new OkHttpManager.ResultCallback<IsRepeatPhoneBean>() {
                @Override
                public void onError(Request request, Exception e) {
                    // A transport error re-enables the button so the user can retry.
                    forgetPsdView.setValidateCodeClickable(true);
                }

                @Override
                public void onFailed(String showCode, String showMsg) {

                    super.onFailed(showCode, showMsg);
                    ToastUtils.showShort(showMsg);
                }

                @Override
                public void onResponse(IsRepeatPhoneBean response) {
                    if (Integer.valueOf(response.code) == 0) {

                        // Sixty seconds for the countdown that the handler below runs.
                        number = 60;
                        flage = true;

                        forgetPsdView.getValidateFocus();   //验证码输入框获取焦点


                        // Removing queued ticks before sending keeps a single countdown chain; two
                        // chains would decrement number twice a second.
                        hd.removeMessages(1);
                        hd.sendEmptyMessage(1);

                    } else {
                        forgetPsdView.setValidateCodeClickable(true);
                    }
                    // The server message is shown for success and failure alike.
                    ToastUtils.showShort(response.message);
                }
            }, params);
        }
    }

    @Override
    public void toNext(final String mobile, final String captchas) {
        boolean flag = forgetPsdView.checkPhone(mobile);

        if (flag) {
            boolean flag1 = forgetPsdView.checkValidateCode(captchas);
            if (flag1) {

                Map<String, String> params = new HashMap<>();

                params.put("mobile", mobile);
                params.put("captchas", captchas);

                OkHttpManager.postAsyn(Constants.CHECK_CAPTCHA, new OkHttpManager.ResultCallback<IsRepeatPhoneBean>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        ToastUtils.showShort("网络异常，请稍后重试");
                    }

                    @Override
                    public void onFailed(String showCode, String showMsg) {
                        ToastUtils.showShort(showMsg);
                        super.onFailed(showCode, showMsg);
                    }

                    @Override
                    public void onResponse(IsRepeatPhoneBean response) {
                        if (Integer.valueOf(response.code) == 0) {

                            // Stores the verified number for the next step to read back.
                            OdyApplication.putValueByKey(Constants.FORGET_MOBILE_PHONE, mobile);


                            ToastUtils.showShort(response.message);

                            // Flag 1 opens the change-phone route with the number as
                            // orgianlMobile, flag 2 opens the forgot-password route, and any other
                            // flag opens ForgetPsdSecondActivity.
                            if (forgetPsdView.getFlag() == 1) {
                                Bundle bundle = new Bundle();
                                bundle.putString("orgianlMobile",mobile);
                                JumpUtils.ToActivity("dschangephonesec", bundle);
                            } else if (forgetPsdView.getFlag() == 2) {
                                JumpUtils.ToActivity("dsforgetpsdsecond");
                            } else {

                                forgetPsdView.toActivity(ForgetPsdSecondActivity.class);
                            }

                            // The countdown is stopped before the screen closes, so no tick
                            // reaches it afterwards.
                            hd.removeMessages(1);
                            forgetPsdView.finishActivity();

                        } else {
                            ToastUtils.showShort(response.message);
                        }

                    }
                }, params);
            }

        }
    }

    @Override
    public void removeHd() {
        // Called from the activity's destroy hook.
        hd.removeMessages(1);
    }

    /**
     * Zero at the start, so the first request is allowed; after a countdown ends it stays at -1,
     * which also allows requests.
     */
    int number;
    boolean flage = true;

    class MyThread extends Thread {
        @Override
        public void run() {
            while (flage) {
                try {
                    sleep(1000);
                    hd.sendEmptyMessageDelayed(1, 1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Created without a looper argument, so it runs on the looper of the thread that builds the
     * presenter.
     */
    Handler hd = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Trace from 60: ticks show 60S down to 0S, one second apart, which leaves
                    // number at -1. The next tick, the 62nd, restores the label and unlocks the
                    // button.
                    if (number < 0) {

                        forgetPsdView.setValidateText("获取验证码");


                        forgetPsdView.setValidateCodeClickable(true);
                        hd.removeMessages(1);
                    } else {
                        forgetPsdView.setValidateCodeClickable(false);

                        // Shows the current value first, then decrements it.
                        forgetPsdView.setValidateText(number-- + "S");

                        hd.sendEmptyMessageDelayed(1, 1000);
                    }

                    break;
            }
        }
    };

}
