/*
 * Callback that delivers a parsed commission detail response to the screen.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import com.garlavio.ds.des_app.bean.ReconSelfSaleCommissionBean;

public interface FirstCommissionView {
    void showReconCommission(ReconSelfSaleCommissionBean response);
}
