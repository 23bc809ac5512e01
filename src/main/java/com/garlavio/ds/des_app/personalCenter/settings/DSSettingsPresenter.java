/*
 * Presenter operations: fetch profile, certification and password state, upload an avatar file,
 * and update profile fields.
 */
package com.garlavio.ds.des_app.personalCenter.settings;

import java.util.Map;

public interface DSSettingsPresenter {
    void getUserInfo();

    void uploadFile(String path);

    void updateUserInfo(Map<String, String> params);

    void chechPsd();

    void getCertificateInfo();
}
