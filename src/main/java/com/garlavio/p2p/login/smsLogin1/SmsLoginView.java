package com.garlavio.p2p.login.smsLogin1;

/**
 * SmsLoginPresenterImpl 调用的页面操作。
 */
public interface SmsLoginView {
    boolean checkPhone(String mobile);

    void setValidateCodeClickable(boolean flag);

    void showToast(String msg);

    boolean checkValidateCode(String captchas);

    void toActivity(Class clazz);

    void setAlias(String alias);

    void finishActivity();

    void getValidateFocus();

    void setValidateText(String text);
}
