/*
 * Declares the presenter calls that load user info, upload a file by path and update user info
 * from a map.
 */
package com.garlavio.ds.des_app.personalCenter.settings.personalinfo;

import java.util.Map;

public interface DSPersonalInfoPresenter {
    void getUserInfo();

    void uploadFile(String filePath);

    void updateUserInfo(Map<String, String> map);
}
