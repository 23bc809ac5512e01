/*
 * Callbacks through which presenter results reach the screen: a page of cards, a deletion result
 * and the bank list.
 */
package com.garlavio.ds.des_app.myhomepager.bankcard;

import com.garlavio.ds.des_app.bean.BankCardListBean;
import com.garlavio.ds.des_app.bean.BankListBean;
import com.garlavio.p2p.base.BaseRequestBean;

public interface BankCardView {
    void showBankCardList(BankCardListBean response);
    void deleteBankCard(BaseRequestBean response);
    void showBankList(BankListBean response);
}
