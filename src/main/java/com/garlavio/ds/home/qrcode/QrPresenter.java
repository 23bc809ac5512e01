/*
 * Presenter contract: one call loads shop info, the other loads share info.
 */
package com.garlavio.ds.home.qrcode;

public interface QrPresenter {
    void getShopInfo();

    void getShare();
}
