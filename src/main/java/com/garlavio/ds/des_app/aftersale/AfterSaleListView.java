/*
 * Callbacks the presenter uses to deliver order lists, after-sale lists and request failures to a
 * screen.
 */
package com.garlavio.ds.des_app.aftersale;

import com.garlavio.p2p.RefoundList.AfterSaleBean;
import com.garlavio.p2p.base.BaseView;
import com.garlavio.p2p.check.orderlist.OrderListBean;

interface AfterSaleListView extends BaseView {
    void canAftersaleList(OrderListBean orderListBean);
    void aftersaleLIst(AfterSaleBean afterSaleBean);
    void onError();

}
