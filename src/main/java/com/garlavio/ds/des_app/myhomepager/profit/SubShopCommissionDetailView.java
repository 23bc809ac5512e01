/*
 * Callbacks through which the detail presenter returns results. The presenter shown calls only
 * showSettledCommissionOrderList and showCommissionDetail.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import com.garlavio.ds.des_app.bean.SelfSaleCommissionOrderListBean;
import com.garlavio.ds.des_app.bean.SubShopCommissionDetailBean;
import com.garlavio.ds.des_app.bean.SubShopCommissionOrderListBean;

public interface SubShopCommissionDetailView {
    public void showOrderList(SelfSaleCommissionOrderListBean response);
    public void showSettledCommissionOrderList(SubShopCommissionOrderListBean response);

    public void showCommissionDetail(SubShopCommissionDetailBean response);
}
