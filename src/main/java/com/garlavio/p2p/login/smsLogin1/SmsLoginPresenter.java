package com.garlavio.p2p.login.smsLogin1;

/**
 * 验证码登录：查手机号并发验证码，按 flag 去设置密码或直接登录。
 */
public interface SmsLoginPresenter {
    void checkPhoneIsRegistered(String mobile);

    void setPsdOrLogin(String mobile, String captchas);

    void setPsd(String mobile, String captchas);

    void login(String mobile, String captchas);

    void changeFlag();

    void removeHd();
}
