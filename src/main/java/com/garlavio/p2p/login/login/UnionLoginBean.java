/*
 * Subclass of LoginBean so that loginResult accepts it; data, when present, carries the mobile to
 * prefill.
 */
package com.garlavio.p2p.login.login;

/**
 * 第三方登录的返回：已绑定手机号的账号给 ut（同密码登录），未绑定的给 unionUt，拿它去绑定手机号。
 */
public class UnionLoginBean extends LoginBean {
    public String unionUt;
    public Data data;

    public static class Data {
        public String mobile;
    }
}
