/*
 * Presenter for the image-code registration flow. getIgraphicCode fetches an image code tied to
 * the device GUID, sendCaptchasCodeForm sends that code with the mobile to request an SMS code,
 * toNext verifies the SMS code, and finishRegister either sets a password on the logged-in account
 * or registers and logs in. Every outcome is reported through the one view held in mView, and all
 * requests are asynchronous. After a successful registration the new ut is stored in
 * OdyApplication before bindGuid reads it back.
 */
package com.garlavio.p2p.login;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.login.login.IsRepeatPhoneBean;
import com.garlavio.p2p.login.login.LoginBean;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 带图形验证码的注册/找回密码：取图形验证码，凭图形验证码发短信验证码，校验短信验证码，
 * 最后注册（或给已登录的账号添加密码）。图形验证码按设备（GUID）发放。
 */
public class ImageIgraphicCodeImpr implements ImageIgraphicCodePressenter {

    /** 取图形验证码（deviceNo） */
    public static final String IMAGE_CODE = "/ouser-web/mobileRegister/getImageCode.do";
    /** 注册（mobile, password, captchas, inviterMobile, shareCode） */
    public static final String REGISTER = "/ouser-web/mobileRegister/registerForm.do";
    /** 已登录但没有密码的账号设置密码（ut, password） */
    public static final String ADD_PASSWORD = "/ouser-web/unionLogin/setPassword.do";

    /**
     * The only state: the page every callback reports to, set once in the constructor.
     */
    private final ImageIgraphicView mView;

    public ImageIgraphicCodeImpr(ImageIgraphicView view) {
        this.mView = view;
    }

    @Override
    public void getIgraphicCode() {
        Map<String, String> params = new HashMap<>();
        // The device GUID ties the image code to this device; sendCaptchasCodeForm sends the same
        // GUID, so both calls must run on the same device.
        params.put("deviceNo", OdyApplication.getGUID());
        OkHttpManager.getAsyn(IMAGE_CODE, params, new OkHttpManager.ResultCallback<ImageCodeBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mView.showToast("图形验证码获取失败");
            }

            @Override
            public void onResponse(ImageCodeBean response) {
                // A code of "0" is not enough on its own: an empty data string also counts as
                // failure and shows the server message.
                if ("0".equals(response.code) && !StringUtils.isEmpty(response.data)) {
                    mView.getImageUrl(response.data);
                } else {
                    mView.showToast(response.message);
                }
            }
        });
    }

    /**
     * 凭图形验证码给手机发短信验证码；图形验证码用过一次就作废，失败时换一张。
     */
    @Override
    public void sendCaptchasCodeForm(String mobile, String imageCode) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("checkImageCode", imageCode);
        params.put("deviceNo", OdyApplication.getGUID());
        // postAsyn takes the params after the callback, unlike getAsyn above.
        OkHttpManager.postAsyn(Constants.GET_CAPTCHA, new OkHttpManager.ResultCallback<IsRepeatPhoneBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mView.showToast("网络错误");
            }

            @Override
            public void onResponse(IsRepeatPhoneBean response) {
                // The server message is shown on success and on failure alike.
                mView.showToast(response.message);
                if ("0".equals(response.code)) {
                    mView.checkedImageCodeResult();
                } else {
                    // On failure a new image is requested right away and delivered through
                    // getImageUrl, so the user types against the fresh picture.
                    getIgraphicCode();
                }
            }
        }, params);
    }

    @Override
    public void toNext(String mobile, String captchas) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("captchas", captchas);
        // Only the mobile and SMS code are checked here; the image code is not sent again.
        OkHttpManager.postAsyn(Constants.CHECK_CAPTCHA, new OkHttpManager.ResultCallback<IsRepeatPhoneBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mView.showToast("网络错误");
            }

            @Override
            public void onResponse(IsRepeatPhoneBean response) {
                if ("0".equals(response.code)) {
                    mView.onNext();
                } else {
                    mView.showToast(response.message);
                }
            }
        }, params);
    }

    /**
     * 两次密码先由页面检查；getAddPsd() 为 1 时给当前账号添加密码，否则注册并登录。
     *
     * @param captchas  短信验证码；为空时服务端认这个手机号刚校验过的验证码
     * @param imageCode 图形验证码（注册时不再校验）
     */
    @Override
    public void finishRegister(final String mobile, String password, String repeatPsd, String captchas, String inviterMobile, String imageCode) {
        // checkPsd does the validation and any message; a false result stops here, before any
        // request or loading indicator.
        if (!mView.checkPsd(password, repeatPsd)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("password", password);
        // When getAddPsd() is 1, a separate branch sends only password and ut; mobile, captchas,
        // inviterMobile and imageCode are ignored on that path.
        if (mView.getAddPsd() == 1) {
            // The stored login ut, or an empty string if none is stored, identifies the account
            // that gets the password.
            params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
            // This branch shows no loading indicator and closes the page only when the code is
            // "0".
            OkHttpManager.postAsyn(ADD_PASSWORD, new OkHttpManager.ResultCallback<BaseRequestBean>() {
                @Override
                public void onError(Request request, Exception e) {
                    mView.showToast("网络错误");
                }

                @Override
                public void onResponse(BaseRequestBean response) {
                    mView.showToast(response.message);
                    if ("0".equals(response.code)) {
                        mView.finishActivity();
                    }
                }
            }, params);
            // The return keeps the add-password path from also registering.
            return;
        }
        params.put("mobile", mobile);
        params.put("captchas", captchas);
        // inviterMobile and shareCode are added only when non-empty, so blank values are never
        // sent for them.
        if (!StringUtils.isEmpty(inviterMobile)) {
            params.put("inviterMobile", inviterMobile);
        }
        // shareCode is read from OdyApplication under Constants.SHARE_CODE, not passed in by the
        // page.
        String shareCode = OdyApplication.getValueByKey(Constants.SHARE_CODE, "");
        if (!StringUtils.isEmpty(shareCode)) {
            params.put("shareCode", shareCode);
        }
        // The loading indicator is used only for registration; onFinish below hides it.
        mView.showLoading();
        OkHttpManager.postAsyn(REGISTER, new OkHttpManager.ResultCallback<LoginBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mView.showToast("网络错误");
            }

            @Override
            public void onFinish() {
                mView.hideLoading();
            }

            @Override
            public void onResponse(LoginBean response) {
                // A "0" code with an empty ut still counts as failure, because there would be no
                // token to store for the session.
                if (!"0".equals(response.code) || StringUtils.isEmpty(response.ut)) {
                    mView.showToast(response.message);
                    return;
                }
                // The ut must be saved first, because bindGuid reads it back from OdyApplication
                // instead of taking it as a parameter.
                OdyApplication.putValueByKey(Constants.USER_LOGIN_UT, response.ut);
                OdyApplication.putValueByKey(Constants.LOGIN_STATE, true);
                // Storing the mobile lets LoginActivity.doBusiness prefill it later; this use
                // inside the callback is why the parameter is final.
                OdyApplication.putValueByKey(Constants.LOGIN_MOBILE_PHONE, mobile);
                mView.showToast("注册成功");
                // bindGuid only starts a request; loginSucceed and finishActivity run right after
                // without waiting for the alias.
                bindGuid();
                mView.loginSucceed();
                mView.finishActivity();
            }
        }, params);
    }

    /**
     * 把设备与新登录的账号绑定，拿到推送别名交给页面。
     */
    private void bindGuid() {
        // ut and deviceNo are read from OdyApplication at call time, so they match what was just
        // stored; appType is always "1".
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        params.put("deviceNo", OdyApplication.getGUID());
        params.put("appType", "1");
        OkHttpManager.postAsyn(Constants.BUNDLE_ALIAS, new OkHttpManager.ResultCallback<String>() {
            // A failed bind is ignored, since registration has already succeeded.
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(String response) {
                try {
                    // The body is parsed as raw JSON; optString returns an empty string when data
                    // is missing, which the check below treats as no alias.
                    String alias = new JSONObject(response).optString("data");
                    if (!StringUtils.isEmpty(alias)) {
                        mView.setAlias(alias);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only logged, and the page gets no alias.
                    e.printStackTrace();
                }
            }
        }, params);
    }
}
