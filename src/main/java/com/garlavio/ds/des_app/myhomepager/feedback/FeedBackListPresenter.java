/*
 * Contract for requesting one page of feedback entries, numbered from 1.
 */
package com.garlavio.ds.des_app.myhomepager.feedback;

public interface FeedBackListPresenter {

    void getList(int pageno);
}
