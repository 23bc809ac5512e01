/*
 * Fetches paged order and after-sale lists over HTTP through OkHttpManager and passes the parsed
 * beans to an AfterSaleListView. Each request first calls showLoading; onFinish and onResponse
 * both call hideLoading, and failures call onError. A response reaches the view only when its code
 * is "0"; any other code only hides the loading state. setUrls changes both the after-sale
 * endpoint and the filter parameter it sends, so it must be called before aftersaleList for those
 * settings to apply.
 */
package com.garlavio.ds.des_app.aftersale;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.RefoundList.AfterSaleBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.check.orderlist.OrderListBean;
import com.garlavio.p2p.okhttputils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class AfterSaleListPresenterImpl implements AfterSaleListpresenter {

    /**
     * Static, so it is shared by every instance; every request asks for 10 items per page.
     */
    private static int PAGE_SIZE = 10;
    private String orderList=Constants.OEDER_LIST;
    /**
     * Endpoint for aftersaleList; starts as Constants.AFTERSALELIST and is replaced by setUrls.
     */
    private String aftersaleList=Constants.AFTERSALELIST;
    private AfterSaleListView afterSaleListView;
    /**
     * Decides whether aftersaleList filters by "types" (shop mode) or by "queryType".
     */
    private boolean isShopafterSale=false;

    public AfterSaleListPresenterImpl(AfterSaleListView afterSaleListView) {
        this.afterSaleListView = afterSaleListView;
    }

    @Override
    public void canAfterSaleList(final int pageNo) {
        afterSaleListView.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("orderStatus", "20");
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + PAGE_SIZE);
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        OkHttpManager.getAsyn(Constants.OEDER_LIST, params, new OkHttpManager.ResultCallback<OrderListBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                afterSaleListView.hideLoading();
            }

            @Override
            public void onError(Request request, Exception e) {
                afterSaleListView.onError();
            }

            @Override
            public void onResponse(OrderListBean response) {
                afterSaleListView.hideLoading();
                if (response != null && response.code.equals("0")) {
                    afterSaleListView.canAftersaleList(response);
                }
            }
        });
    }

    @Override
    public void aftersaleList(int pageNo,int queryType,String type) {
        afterSaleListView.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("pageNum", "" + pageNo);
        params.put("pageSize", "" + PAGE_SIZE);
        if(isShopafterSale){
            params.put("types",type);
        }else{
            params.put("queryType",""+queryType);
        }
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        OkHttpManager.postAsyn(aftersaleList, new OkHttpManager.ResultCallback<AfterSaleBean>() {
            @Override
            public void onFinish() {
                super.onFinish();
                afterSaleListView.hideLoading();
            }

            @Override
            public void onError(Request request, Exception e) {
                afterSaleListView.onError();
            }

            @Override
            public void onResponse(AfterSaleBean response) {
                afterSaleListView.hideLoading();
                if (response != null && response.code.equals("0")) {
                    afterSaleListView.aftersaleLIst(response);
                }
            }
        },params);
    }

    @Override
    public void setUrls(String url,boolean isShopAfterSale){
        this.aftersaleList=url;
        this.isShopafterSale=isShopAfterSale;
    }
}
