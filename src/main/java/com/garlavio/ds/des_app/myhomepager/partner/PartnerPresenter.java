/*
 * Requests made by PartnerFragment: level statistics, and one page of distributors with an
 * optional search filter.
 */
package com.garlavio.ds.des_app.myhomepager.partner;

public interface PartnerPresenter {
    void subStatistics(int level);

    void distributorList(int level, String queryCondition, int curPage, int
            resultsPerPage);
}
