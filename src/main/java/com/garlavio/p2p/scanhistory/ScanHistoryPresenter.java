/*
 * Declares calls to record a scan's content, load history, and clear it.
 */
package com.garlavio.p2p.scanhistory;

public interface ScanHistoryPresenter {

    /** 记下一次扫码的内容（未登录时不记） */
    void addRecord(String content);

    void getHistory();

    void clear();
}
