/*
 * Adds no logic: the constructor takes the fragment's view type, which extends the parent's view,
 * and passes it up to the parent that implements the calls.
 */
package com.garlavio.p2p.login.loginfragment.smslogin.smsLogin1;

/**
 * Fragment 版验证码登录的逻辑，与 Activity 版共用同一套请求。
 */
public class SmsLoginPresenterImpl extends com.garlavio.p2p.login.smsLogin1.SmsLoginPresenterImpl implements SmsLoginPresenter {

    public SmsLoginPresenterImpl(SmsLoginView smsLoginView) {
        super(smsLoginView);
    }
}
