/*
 * The boolean check methods let the presenter validate input through the page; the rest update the
 * captcha button, focus, navigation, toasts and closing.
 */
package com.garlavio.p2p.login.forgetPsd1;

/**
 * ForgetPsdPresenterImpl 调用的页面操作。
 */
public interface ForgetPsdView {
    boolean checkPhone(String mobile);

    void setValidateCodeClickable(boolean flag);

    void setValidateText(String text);

    boolean checkValidateCode(String captchas);

    void toActivity(Class clazz);

    void showToast(String msg);

    void getValidateFocus();

    void finishActivity();

    int getFlag();
}
