/*
 * Callbacks for a scan-history screen: loaded history, cleared state, toast text.
 */
package com.garlavio.p2p.scanhistory;

import com.garlavio.p2p.base.BaseView;

public interface ScanHistoryView extends BaseView {

    void initHistory(ScanHistoryBean bean);

    void cleared();

    void showToast(String msg);
}
