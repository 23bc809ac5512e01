/*
 * Declares the view callbacks that show user info, receive a photo path and finish the screen.
 */
package com.garlavio.ds.des_app.personalCenter.settings.personalinfo;

public interface DSPersonalInfoView {

    void initUserInfo(UserInfoBean.Data data);

    void getPhotoPath(String path);

    void finishActivity();
}
