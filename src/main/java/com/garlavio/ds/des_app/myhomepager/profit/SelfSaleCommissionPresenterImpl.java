/*
 * Sends each presenter call as one asynchronous form POST through OkHttpManager to a seller-income
 * endpoint. Each post carries the user token stored under USER_LOGIN_UT, or an empty string if
 * none is stored. The parsed response goes to the view unchanged, and the view checks its code.
 * List requests carry pageNo and a fixed pageSize of 10, which the activity's end-of-list checks
 * rely on. The onError bodies are empty, so a failed request produces no view callback and the
 * screen keeps its previous content.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import com.garlavio.ds.des_app.bean.ReconSelfSaleCommissionBean;
import com.garlavio.ds.des_app.bean.SelfSaleCommissionBean;
import com.garlavio.ds.des_app.bean.SelfSaleCommissionOrderListBean;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class SelfSaleCommissionPresenterImpl implements SelfSaleCommissionPresenter {
    /**
     * The screen that receives every response; set once in the constructor.
     */
    private SelfSaleCommissionView mView;

    public SelfSaleCommissionPresenterImpl(SelfSaleCommissionView view) {
        this.mView = view;
    }

    //获取自营自提佣金
    @Override
    public void getSelfSaleCommission() {
        String url = "/api/seller/income/settledSelfCommissionSummary.do";
        Map<String, String> map = new HashMap<String,String>();
        // Only the token is sent, with no paging or dates, since this fetches the header totals
        // alone.
        map.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT,""));
        OkHttpManager.postAsyn(url, new OkHttpManager.ResultCallback<SelfSaleCommissionBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(SelfSaleCommissionBean response) {
                mView.showSelfSaleCommission(response);
            }
        }, map);
    }

    //获取自营自提佣金订单列表
    @Override
    public void getSelfSaleCommissionOrderList(String beginTime, String overTime, int pageNo) {
        String url = "/api/seller/income/settledSelfCommissionOrderList.do";
        Map<String, String> map = new HashMap<String,String>();
        map.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT,""));
        // Dates are passed as the strings the adapter holds, without conversion.
        map.put("startTimeStr", beginTime);
        map.put("endTimeStr", overTime);
        map.put("pageNo", pageNo + "");
        // Must stay at 10: the activity treats any page shorter than 10 rows as the last one.
        map.put("pageSize", "10");
        OkHttpManager.postAsyn(url, new OkHttpManager.ResultCallback<SelfSaleCommissionOrderListBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(SelfSaleCommissionOrderListBean response) {
                mView.showSelfCommissionOrderList(response);
            }
        }, map);
    }

    //获取预计自营自提佣金
    @Override
    public void getPredictSelfSaleCommission(int isForward) {
        String url = "/api/seller/income/predictSelfCommissionSummary.do";
        Map<String, String> map = new HashMap<String,String>();
        map.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT,""));
        // predictType is the activity's state, sent as text, for example "1".
        map.put("predictType", isForward + "");
        OkHttpManager.postAsyn(url, new OkHttpManager.ResultCallback<SelfSaleCommissionBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(SelfSaleCommissionBean response) {
                // Predicted totals go to the same view method as settled ones, so both fill the
                // same header.
                mView.showSelfSaleCommission(response);
            }
        }, map);
    }

    //获取预计自营自提佣金订单列表
    @Override
    public void getPredictSelfSaleCommissionOrderList(int isForward, String beginTime, String overTime, int pageNo) {
        String url = "/api/seller/income/predictSelfCommissionOrderList.do";
        Map<String, String> map = new HashMap<String,String>();
        map.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT,""));
        map.put("predictType", isForward + "");
        map.put("startTimeStr", beginTime);
        map.put("endTimeStr", overTime);
        map.put("pageNo", pageNo + "");
        map.put("pageSize", "10");
        OkHttpManager.postAsyn(url, new OkHttpManager.ResultCallback<SelfSaleCommissionOrderListBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(SelfSaleCommissionOrderListBean response) {
                // Predicted rows reuse the settled list callback and so share its paging and
                // canLoadMore handling.
                mView.showSelfCommissionOrderList(response);
            }
        }, map);
    }

    //获取对账自营佣金明细
    @Override
    public void getReconSelfSaleCommission(String reconCode,int pageNo) {
        String url = "/api/seller/income/reconSelfCommissionDetail.do";
        Map<String, String> map = new HashMap<String,String>();
        map.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT,""));
        // The recon request is keyed by reconCode alone and sends no date range.
        map.put("reconCode", reconCode);
        map.put("pageNo", pageNo + "");
        map.put("pageSize", "10");
        OkHttpManager.postAsyn(url, new OkHttpManager.ResultCallback<ReconSelfSaleCommissionBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(ReconSelfSaleCommissionBean response) {
                mView.showReconSelfSaleCommission(response);
            }
        }, map);
    }

}
