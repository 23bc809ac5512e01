package com.garlavio.p2p.login.login;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * 手机号查询、发短信验证码、校验验证码的返回。
 * 查询手机号时 code "-1" 为已注册、"0" 为未注册；flag 为 1 时表示该号码还没有账号，验证码登录后要先设置密码。
 */
public class IsRepeatPhoneBean extends BaseRequestBean {
    public int flag;
}
