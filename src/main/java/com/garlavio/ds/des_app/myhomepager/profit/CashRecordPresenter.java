/*
 * Asks for one page of withdrawal records; callers number pages from 1.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

public interface CashRecordPresenter {

    void getRecordList(int pageNo) ;

}
