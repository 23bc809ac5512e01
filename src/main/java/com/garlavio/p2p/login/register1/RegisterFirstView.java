/*
 * View contract for the first registration step: code button state and text, focus, a flag,
 * navigation and closing.
 */
package com.garlavio.p2p.login.register1;

import com.garlavio.p2p.base.BaseView;

public interface RegisterFirstView extends BaseView {
    void finishActivity();
    void setValidateCodeClickable(boolean flag);
    void goLogin();
    int getFlag();
    void getCapchas();
    void getValidateFocus();
    void setValidateText(String str);
    void toActivity(Class clazz);
}
