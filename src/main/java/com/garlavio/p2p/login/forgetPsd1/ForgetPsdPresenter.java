/*
 * Three calls the forget-password page makes; checkPhoneIsRegistered and toNext take the typed
 * mobile.
 */
package com.garlavio.p2p.login.forgetPsd1;

/**
 * 找回密码（及更换手机第一步）：查手机号、发验证码、校验验证码。
 */
public interface ForgetPsdPresenter {
    void checkPhoneIsRegistered(String mobile);

    void toNext(String mobile, String captchas);

    void removeHd();
}
