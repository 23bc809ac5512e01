package com.garlavio.p2p.login.loginfragment.smslogin.smsLogin1;

/**
 * 验证码登录页（Fragment 版）用到的操作：取 flag、按 flag 设置密码或登录。
 */
public interface SmsLoginPresenter {
    void changeFlag();

    void setPsdOrLogin(String mobile, String captchas);
}
