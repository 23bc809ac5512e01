package com.garlavio.ds.des_app.myhomepager.profit;

import com.garlavio.ds.des_app.bean.ProfitDetailBean;

/**
 * Receives each page; the view itself decides whether to replace or append.
 */
public interface ProfitDetailView {
    void showProfitDetailList(ProfitDetailBean response);

    /** The page could not be loaded; the list stays as it was. */
    void loadFailed();
}
