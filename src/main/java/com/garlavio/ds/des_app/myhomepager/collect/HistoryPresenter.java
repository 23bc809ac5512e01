/*
 * Declares the two history requests: load one page of entries by page number, and delete entries
 * named by an mpIds string.
 */
package com.garlavio.ds.des_app.myhomepager.collect;

public interface HistoryPresenter {
    void getList(int pageNo);

    void delete(String mpIds);
}
