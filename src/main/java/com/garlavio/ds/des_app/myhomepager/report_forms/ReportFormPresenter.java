/*
 * Requests the report data: traffic, top products by sort type, sales totals and paged sub-shops.
 */
package com.garlavio.ds.des_app.myhomepager.report_forms;

public interface ReportFormPresenter {
    void getFlowStatic();

    void getTopShop(int type);

    void getSaleInfo();

    void getSubShopTotalInfo();

    void getSubShopInfo(int page, String searchPama);

}
