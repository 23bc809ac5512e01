/*
 * Callbacks through which the presenter hands each parsed commission response to the screen, which
 * checks the response code and decides whether to update the header or the list.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import com.garlavio.ds.des_app.bean.ReconSelfSaleCommissionBean;
import com.garlavio.ds.des_app.bean.SelfSaleCommissionBean;
import com.garlavio.ds.des_app.bean.SelfSaleCommissionOrderListBean;

public interface SelfSaleCommissionView {
    void showSelfSaleCommission(SelfSaleCommissionBean response);

    void showSelfCommissionOrderList(SelfSaleCommissionOrderListBean response);

    void showPredictSelfSaleCommission(SelfSaleCommissionBean response);

    void showPredictSelfSaleCommissionOrderList(SelfSaleCommissionOrderListBean response);

    void showReconSelfSaleCommission(ReconSelfSaleCommissionBean response);

}
