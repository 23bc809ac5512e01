/*
 * Receives each report response: traffic or sales figures, top products, sub-shop totals and paged
 * sub-shops.
 */
package com.garlavio.ds.des_app.myhomepager.report_forms;

public interface ReportFormView {
    void showFlow(FlowBean bean);

    void showTopShop(TopShopBean bean);

    void showSubShopTotal(FlowBean bean);

    void showSubShopInfo(SubShopInfoBean bean);

}
