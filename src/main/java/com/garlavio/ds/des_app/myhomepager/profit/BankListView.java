/*
 * View callback that receives the bank list response for display.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import com.garlavio.ds.des_app.bean.BankListBean;

public interface BankListView {

    /**
     * Diction : 显示银行列表
     */
    public void showBankList( BankListBean response );
}
