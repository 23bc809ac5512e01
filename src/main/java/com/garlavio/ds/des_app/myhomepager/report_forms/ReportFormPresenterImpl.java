/*
 * Each request builds a form-parameter map that starts with the logged-in user's ut token. It
 * posts the map asynchronously through OkHttpManager to a reportCenter endpoint and hands the
 * parsed bean to the matching ReportFormView callback. getSaleInfo and getSubShopTotalInfo call
 * the same saleAmountInfo endpoint, differing only in the type value and in which callback gets
 * the result. getFlowStatic and getSaleInfo both report through showFlow, so a view that issues
 * both receives two FlowBeans through one method. The onError callbacks make no view call.
 */
package com.garlavio.ds.des_app.myhomepager.report_forms;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class ReportFormPresenterImpl implements ReportFormPresenter {

    /**
     * Set once by the constructor; every onResponse forwards to it, so it must be non-null before
     * any request is made.
     */
    private ReportFormView mView;

    public ReportFormPresenterImpl(ReportFormView view) {
        this.mView = view;
    }

    @Override
    public void getFlowStatic() {
        Map<String, String> params = new HashMap<>();
        // When no token is stored, the empty default is sent as ut rather than the key being left
        // out.
        String ut = OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, "");
        params.put("ut", ut);
        OkHttpManager.postAsyn("/obi-web/api/reportCenter/trafficInfo.do", new OkHttpManager.ResultCallback<FlowBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(FlowBean response) {
                mView.showFlow(response);
            }
        }, params);
    }

    @Override
    public void getTopShop(int sortType) {
        Map<String, String> params = new HashMap<>();
        String ut = OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, "");
        params.put("ut", ut);
        // The int sort type is sent as its decimal text, so 1 becomes "1", and the result size is
        // fixed at 20 by the top value.
        params.put("sortType", sortType + "");
        params.put("top", "20");
        OkHttpManager.postAsyn("/obi-web/api/reportCenter/topProduct.do", new OkHttpManager.ResultCallback<TopShopBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(TopShopBean response) {
                mView.showTopShop(response);
            }
        }, params);
    }

    @Override
    public void getSaleInfo() {
        Map<String, String> params = new HashMap<>();
        String ut = OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, "");
        params.put("ut", ut);
        // Sends type "0" to this endpoint, and the response goes to showFlow, the same callback
        // that the traffic request uses.
        params.put("type", "0");
        OkHttpManager.postAsyn("/obi-web/api/reportCenter/saleAmountInfo.do", new OkHttpManager.ResultCallback<FlowBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(FlowBean response) {
                mView.showFlow(response);
            }
        }, params);
    }

    @Override
    public void getSubShopTotalInfo() {
        Map<String, String> params = new HashMap<>();
        String ut = OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, "");
        params.put("ut", ut);
        // Sends type "1" to the shared saleAmountInfo endpoint, with the result routed to
        // showSubShopTotal instead.
        params.put("type", "1");
        OkHttpManager.postAsyn("/obi-web/api/reportCenter/saleAmountInfo.do", new OkHttpManager.ResultCallback<FlowBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(FlowBean response) {
                mView.showSubShopTotal(response);
            }
        }, params);
    }

    @Override
    public void getSubShopInfo(int page, String searchPama) {
        Map<String, String> params = new HashMap<>();
        String ut = OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, "");
        params.put("ut", ut);
        // page is sent as decimal text, so 3 becomes "3", with a fixed page size of 10; searchPama
        // goes into the map unchanged.
        params.put("page", page + "");
        params.put("pageNum", "10");
        params.put("searchPama", searchPama);
        OkHttpManager.postAsyn("/obi-web/api/reportCenter/pageSubDistributor.do", new OkHttpManager.ResultCallback<SubShopInfoBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(SubShopInfoBean response) {
                mView.showSubShopInfo(response);
            }
        }, params);
    }
}
