/*
 * Callers treat an empty ut as failure even when the code is "0".
 */
package com.garlavio.p2p.login.login;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * 登录、注册的返回：ut 为登录后的用户令牌。
 */
public class LoginBean extends BaseRequestBean {
    public String ut;
}
