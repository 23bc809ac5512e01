/*
 * Operations MainActivity asks of its presenter: chat info, config, message summary, upgrades,
 * server time, ads, cart count and first-login coupons.
 */
package com.garlavio.ds.des_app;

import android.content.Context;

public interface MainPresent {
    void getUserInfo();

    void getChatInfo(int chatType);

    void getMsgSummary();

    void getConfig();

    void getUpgrade(String Versionv, String packageName);

    void getSystemTime();

    void getAd(String flag);

    void issueFirstLoginCoupon(Context context);

    void getCartNum();

}
