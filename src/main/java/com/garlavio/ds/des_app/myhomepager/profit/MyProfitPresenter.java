/*
 * Requests the profit screen makes; each answer returns through a MyProfitView callback.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

public interface MyProfitPresenter {

    void getIncomeSummary();

    void getAdvertisementRecommend(String keyCodes);

    void getAd(String presentation);

    void getCertificateInfo();

}
