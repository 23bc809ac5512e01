/*
 * Asks for one page of the orders that belong to the given reconCode.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

public interface ComOrderListPresenter {
    void getList(String reconCode,int pageNo);
}
