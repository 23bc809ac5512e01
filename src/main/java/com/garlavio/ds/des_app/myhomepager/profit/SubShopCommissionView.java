/*
 * Callback through which the commission presenter hands each loaded page to the screen.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import com.garlavio.ds.des_app.bean.SubShopCommissionBean;

public interface SubShopCommissionView {
    void showSubShopCommission(SubShopCommissionBean response);
}
