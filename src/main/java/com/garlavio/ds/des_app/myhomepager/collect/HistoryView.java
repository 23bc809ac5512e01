/*
 * Callbacks for a history screen on top of BaseView: initData receives a loaded HistoryBean, and
 * DataSucceed signals success.
 */
package com.garlavio.ds.des_app.myhomepager.collect;

import com.garlavio.p2p.base.BaseView;

public interface HistoryView extends BaseView {
    void initData(HistoryBean bean);

    void DataSucceed();
}
