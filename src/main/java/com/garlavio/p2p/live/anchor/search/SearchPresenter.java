/*
 * Contract for keyword product search, saving the chosen products and looking up current prices.
 */
package com.garlavio.p2p.live.anchor.search;

public interface SearchPresenter {
    void getSearchList(String keyWord, int pageNo);

    void upDateSelectProduct(String mpIds, String vlId);

    void getCurrentPrice(String datas);
}
