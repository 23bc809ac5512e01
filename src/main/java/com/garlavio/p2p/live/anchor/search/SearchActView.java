/*
 * Callbacks the search screen receives for result pages, search errors, a finished product update
 * and current prices.
 */
package com.garlavio.p2p.live.anchor.search;

import com.garlavio.p2p.live.anchor.shopbean.SearchProductBean;

public interface SearchActView {
    public void showSearchList(SearchProductBean data);

    public void searchError();

    public void updateSuccess();
    public void getCurrentPrice(CurrentProductCostBean data);
}
