/*
 * Fetches one page of first- or second-level commission detail and returns it through
 * FirstCommissionView.showReconCommission. The request carries the login value, the reconCode, the
 * level passed in as state, the page number and a fixed page size of 10. It is posted
 * asynchronously through OkHttpManager, and the response callback forwards the parsed
 * ReconSelfSaleCommissionBean to the view.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import com.garlavio.ds.des_app.bean.ReconSelfSaleCommissionBean;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class FirstCommissionPresenterImpl implements FirstCommissionPresenter {
    private FirstCommissionView mView;

    public FirstCommissionPresenterImpl(FirstCommissionView mView) {
        this.mView = mView;
    }

    @Override
    public void getSubShopCommissionDeatail(String reconCode, int state, int pageNo) {
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        params.put("reconCode", reconCode);
        params.put("commissionLevel", state + "");//佣金级别(1:一级佣金,2:二级佣金)
        // Numbers are sent as decimal strings, so state 2 and page 3 become "2" and "3".
        params.put("pageNo", pageNo + "");
        params.put("pageSize", "10");
        OkHttpManager.postAsyn("/api/seller/income/reconSubCommissionDetail.do", new OkHttpManager.ResultCallback<ReconSelfSaleCommissionBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(ReconSelfSaleCommissionBean response) {
                mView.showReconCommission(response);
            }
        }, params);
    }
}
