/*
 * Declares the data requests behind the self-sale commission screen, whose results come back
 * through SelfSaleCommissionView.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

public interface SelfSaleCommissionPresenter {
    void getSelfSaleCommission();//自营佣金总览

    void getSelfSaleCommissionOrderList(String beginTime, String overTime, int pageNo);//自营自提订单列表

    /**
     * The activity passes its state, 1 or 2, here.
     */
    void getPredictSelfSaleCommission(int isForward);//预计自营佣金

    void getPredictSelfSaleCommissionOrderList(int isForward, String beginTime, String overTime, int pageNo);//预计自营佣金订单列表

    void getReconSelfSaleCommission(String reconCode,int pageNo);

}
