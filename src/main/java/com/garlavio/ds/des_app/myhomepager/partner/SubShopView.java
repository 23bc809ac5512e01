/*
 * Callback through which SubShopPresenterImp hands a page of sub-shops to the screen.
 */
package com.garlavio.ds.des_app.myhomepager.partner;

import java.util.List;

public interface SubShopView {
    void setDistributerAdapter(List<DistributorListBean.Data.Distributor> list);
}
