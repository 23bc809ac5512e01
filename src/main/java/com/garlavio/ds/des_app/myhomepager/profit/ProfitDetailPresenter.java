/*
 * Presenter contract: fetch one page of income records by page number.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

public interface ProfitDetailPresenter {
    void getProfitDetailList(int pageNo);
}
