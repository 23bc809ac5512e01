/*
 * Declares the two paged bill requests, each taking a page number and a time range.
 */
package com.garlavio.ds.des_app.myhomepager.bill;

public interface BillPressenter {
    void getBillData(int pageNO,String start,String end);
    void getBillToSellerData(int pageNO,String start,String end);
}
