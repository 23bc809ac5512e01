/*
 * Request made by SubShopActivity: one page of a distributor's sub-shops, with an optional filter.
 */
package com.garlavio.ds.des_app.myhomepager.partner;

public interface SubShopPresenter {
    void querySubList(int level, String queryCondition, String id, int pageNo, int pageSize);
}
