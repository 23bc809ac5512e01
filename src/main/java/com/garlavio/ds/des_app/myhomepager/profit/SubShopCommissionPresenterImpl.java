/*
 * Fetches pages of sub-shop commission records from the seller income API and passes each parsed
 * page to the view. Both methods build the same form parameters (stored login token, page number,
 * fixed page size), post them asynchronously through OkHttpManager, and call the view's
 * showSubShopCommission on success. onError is empty, so the view gets no call when a request
 * fails. Settled and predicted lists share one bean type and one view callback, so the view cannot
 * tell which request a response came from.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import com.garlavio.ds.des_app.bean.SubShopCommissionBean;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class SubShopCommissionPresenterImpl implements SubShopCommissionPresenter {

    /**
     * Receives every successful response; set once in the constructor and never replaced.
     */
    private SubShopCommissionView mView;

    public SubShopCommissionPresenterImpl(SubShopCommissionView view) {
        this.mView = view;
    }

    @Override
    public void getSubShopCommission(int pageNo) {
        Map<String, String> params = new HashMap<>();
        // "ut" carries the logged-in user's token, read from app-level storage on each call.
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT,""));
        params.put("pageNo", ""+pageNo);
        // Page size is fixed at 10 for both lists.
        params.put("pageSize", "10");
        OkHttpManager.postAsyn("/api/seller/income/settledSubCommissionList.do", new OkHttpManager.ResultCallback<SubShopCommissionBean>(){

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(SubShopCommissionBean response) {
                mView.showSubShopCommission(response);
            }
        },params);
    }

    @Override
    public void getPredictSubShopCommission(int predictType, int pageNo) {
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT,""));
        params.put("pageNo", ""+pageNo);
        params.put("pageSize", "10");
        // predictType is sent as a decimal string; paging works the same as for the settled list.
        params.put("predictType", ""+predictType);
        OkHttpManager.postAsyn("/api/seller/income/predictSubCommissionList.do", new OkHttpManager.ResultCallback<SubShopCommissionBean>(){

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(SubShopCommissionBean response) {
                mView.showSubShopCommission(response);
            }
        },params);
    }
}
