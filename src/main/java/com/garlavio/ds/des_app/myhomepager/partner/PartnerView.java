/*
 * Callbacks through which PartnerPresenterImp hands statistics and a page of distributors to the
 * screen.
 */
package com.garlavio.ds.des_app.myhomepager.partner;

import java.util.List;

public interface PartnerView {
    void setStatisticData(StatisticBean.Data data);

    void setDistributerAdapter(List<DistributorListBean.Data.Distributor> data);
}
