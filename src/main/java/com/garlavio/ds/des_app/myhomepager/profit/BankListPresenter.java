/*
 * Presenter contract with a single call that requests the bank list.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

public interface BankListPresenter {

    /**
     * Diction : 银行列表
     */
    public void getBankList(  );
}
