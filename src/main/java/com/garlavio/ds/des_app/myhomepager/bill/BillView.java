/*
 * Lets the presenter hand pages and failure states back to the bill list.
 */
package com.garlavio.ds.des_app.myhomepager.bill;

import com.garlavio.p2p.base.BaseView;

public interface BillView extends BaseView {
    void setData(long size,BillBean.Data data);
    void loadFail(int type);
}
