/*
 * Requests the screen makes: card pages, card deletion, bank list.
 */
package com.garlavio.ds.des_app.myhomepager.bankcard;

public interface BankCardPresenter {
    void getBankCardList(int pageNo);
    void deleteBankCard(String bankCardId);
    void getBankList();
}
