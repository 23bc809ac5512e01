/*
 * Callback through which the presenter delivers a page of withdrawal records.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import com.garlavio.ds.des_app.bean.WithDrawRecordBean;

public interface CashRecordView {

    void showRecordList(WithDrawRecordBean response) ;
}
