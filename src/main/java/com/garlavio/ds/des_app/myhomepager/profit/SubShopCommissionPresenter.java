/*
 * Requests for the sub-shop commission list: settled by page, or predicted by type and page.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

public interface SubShopCommissionPresenter {
    public void getSubShopCommission(int pageNo);
    public void getPredictSubShopCommission(int predictType, int pageNo);
}
