/*
 * Declares the four requests the sub-shop commission detail screen makes: settled and predicted
 * header details, and settled and predicted paged order lists.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

public interface SubShopCommissionDetailPresenter {
    public void getSubShopCommissionDetail(int subDistributorLevel, String subDistributorId);
    public void getSubShopCommissionOrderList(String subDistributorId, int subDistributorLevel, int pageNo);
    public void getPredictSubShopCommissionDetail(int predictType, String subDistributorId);
    public void getPredictSubShopCommissionOrderList(int predictType, String subDistributorId, int subDistributorLevel, int pageNo);
}
