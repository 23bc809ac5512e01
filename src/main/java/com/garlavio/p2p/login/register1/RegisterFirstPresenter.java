/*
 * Actions for the first registration step: checking the phone, requesting a code, removing state
 * and moving on.
 */
package com.garlavio.p2p.login.register1;

public interface RegisterFirstPresenter {
    void checkPhoneIsRegistered(String phone);
    void getValidateCode(String phone);
    void removeHd();
    void toNext(String phone, String validateCode);
}
