/*
 * Callback contract for the search-result screen: it receives result listings, current-price data
 * and an int count after a successful cart add, and it supplies a Context.
 */
package com.garlavio.p2p.search.searchresult;

import android.content.Context;

import com.garlavio.p2p.base.BaseView;
import com.garlavio.p2p.search.searchresult.popupwindow.ResultBean;

public interface SearchResultView extends BaseView {

    void initSearchList(ResultBean listData);

    Context context();

    void getCurrentPrice(CurrentProductCostBean costBean);

    void addSuccessful(int count);
}
