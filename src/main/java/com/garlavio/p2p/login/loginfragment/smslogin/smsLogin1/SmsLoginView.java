package com.garlavio.p2p.login.loginfragment.smslogin.smsLogin1;

/**
 * 验证码登录页（Fragment 版）的页面操作，与 Activity 版相同。
 */
public interface SmsLoginView extends com.garlavio.p2p.login.smsLogin1.SmsLoginView {
}
