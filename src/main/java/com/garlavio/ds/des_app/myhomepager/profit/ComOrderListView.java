/*
 * Callback that receives a parsed page of commission orders from the presenter.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

public interface ComOrderListView {
    void initList(ComOrderListBean bean);
}
