/*
 * Declares the registration presenter's steps: fetch an image code, send an SMS code, check it,
 * then finish registering.
 */
package com.garlavio.p2p.login;

public interface ImageIgraphicCodePressenter {

    void getIgraphicCode();

    void sendCaptchasCodeForm(String mobile, String imageCode);

    void toNext(String mobile, String captchas);

    void finishRegister(String mobile, String password, String repeatPsd, String captchas, String inviterMobile, String nickname);
}
