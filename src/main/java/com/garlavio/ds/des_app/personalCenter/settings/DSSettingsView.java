/*
 * Callbacks the settings screen implements to show the avatar, the password state and the
 * certification status.
 */
package com.garlavio.ds.des_app.personalCenter.settings;

import com.garlavio.ds.des_app.personalCenter.settings.personalinfo.CertificationBean;

public interface DSSettingsView {
    void showHead(String url);

    void changeUIByPsd(String psd);

    void initCertification(CertificationBean certificationBean);
}
