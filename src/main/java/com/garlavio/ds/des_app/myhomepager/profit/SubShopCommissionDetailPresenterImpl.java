/*
 * Sends the detail screen's four requests as asynchronous POSTs through OkHttpManager and passes
 * each reply to the view. Every request carries the login token read from application storage. The
 * other form fields depend on whether the call is settled or predicted, and header or order list.
 * Header replies go to showCommissionDetail, and both kinds of order-list reply go to
 * showSettledCommissionOrderList, so the view tells pages apart only by its own pageNo. A failed
 * request makes no view call.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import com.garlavio.ds.des_app.bean.SubShopCommissionDetailBean;
import com.garlavio.ds.des_app.bean.SubShopCommissionOrderListBean;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class SubShopCommissionDetailPresenterImpl implements SubShopCommissionDetailPresenter {

    /**
     * The screen that receives results, set once in the constructor.
     */
    private SubShopCommissionDetailView mView;

    public SubShopCommissionDetailPresenterImpl(SubShopCommissionDetailView view) {
        mView = view;
    }

    @Override
    public void getSubShopCommissionDetail(int subDistributorLevel, String subDistributorId) {
        Map<String,String> params = new HashMap<String,String>();
        // Token looked up under the login key, using the given default when none is stored.
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT,""));
        // Ints are sent as their decimal text; for example, level 2 becomes "2".
        params.put("subDistributorLevel",""+subDistributorLevel);
        params.put("subDistributorId",subDistributorId);

        OkHttpManager.postAsyn("/api/seller/income/settledSubCommissionDetail.do", new OkHttpManager.ResultCallback<SubShopCommissionDetailBean>() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(SubShopCommissionDetailBean response) {
                mView.showCommissionDetail(response);
            }
        }, params);
    }

    @Override
    public void getSubShopCommissionOrderList(String subDistributorId, int subDistributorLevel, int pageNo) {
        Map<String,String> params = new HashMap<String,String>();
        params.put("ut",OdyApplication.getValueByKey(Constants.USER_LOGIN_UT,""));
        params.put("subDistributorId",subDistributorId);
        params.put("subDistributorLevel",""+subDistributorLevel);
        params.put("pageNo",""+pageNo);
        // Page size is fixed at 10, so a full page holds 10 orders.
        params.put("pageSize","10");

        OkHttpManager.postAsyn("/api/seller/income/settledSubCommissionOrderList.do", new OkHttpManager.ResultCallback<SubShopCommissionOrderListBean>() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(SubShopCommissionOrderListBean response) {
                mView.showSettledCommissionOrderList(response);
            }
        }, params);
    }

    @Override
    public void getPredictSubShopCommissionDetail(int predictType, String subDistributorId) {
        Map<String,String> params = new HashMap<String,String>();
        params.put("ut",OdyApplication.getValueByKey(Constants.USER_LOGIN_UT,""));
        params.put("subDistributorId",subDistributorId);
        // The predicted header request sends predictType and no level.
        params.put("predictType",""+predictType);

        OkHttpManager.postAsyn("/api/seller/income/predictSubCommissionDetail.do", new OkHttpManager.ResultCallback<SubShopCommissionDetailBean>() {

            @Override
            public void onError(Request request, Exception e) {
                
            }

            @Override
            public void onResponse(SubShopCommissionDetailBean response) {

                mView.showCommissionDetail(response);
                
            }
        }, params);
    }

    @Override
    public void getPredictSubShopCommissionOrderList(int predictType, String subDistributorId, int subDistributorLevel, int pageNo) {
        Map<String,String> params = new HashMap<String,String>();
        params.put("ut",OdyApplication.getValueByKey(Constants.USER_LOGIN_UT,""));
        params.put("subDistributorId",subDistributorId);
        params.put("subDistributorLevel",""+subDistributorLevel);
        params.put("pageNo",""+pageNo);
        params.put("pageSize","10");
        // Same fields as the settled order list plus predictType; for example, state 2 sends
        // predictType "2".
        params.put("predictType",""+predictType);

        OkHttpManager.postAsyn("/api/seller/income/predictSubCommissionOrderList.do", new OkHttpManager.ResultCallback<SubShopCommissionOrderListBean>() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(SubShopCommissionOrderListBean response) {
                // Predicted pages go to the same view method as settled ones.
                mView.showSettledCommissionOrderList(response);
            }
        }, params);
    }
}
