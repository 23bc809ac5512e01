/*
 * Lists what a registration screen provides its presenter: image-code display, password checks,
 * toasts, navigation, and login and image-code results.
 */
package com.garlavio.p2p.login;

import com.garlavio.p2p.base.BaseView;

public interface ImageIgraphicView extends BaseView {
    void getImageUrl(String urlImage);

    boolean checkPsd(String password, String repeatPassword);

    int getAddPsd();

    void finishActivity();
    void showToast(String s);

    void onNext();

    void setAlias(String mobile);

    void loginSucceed();

    String getInviterMobile();

    void checkedImageCodeResult();
}
