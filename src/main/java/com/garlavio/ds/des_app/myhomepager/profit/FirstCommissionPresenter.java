/*
 * Asks for one page of a commission level's orders under a reconCode.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

public interface FirstCommissionPresenter {
    void getSubShopCommissionDeatail(String reconCode, int state, int pageNo);
}
