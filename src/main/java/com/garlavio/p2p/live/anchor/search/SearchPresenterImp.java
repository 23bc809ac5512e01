/*
 * Implements the search contract by sending asynchronous HTTP requests through OkHttpManager and
 * passing the results to the SearchActView given at construction. Search and product update send
 * the stored login token under "ut", read with a null default. Keyword search reports both success
 * and failure to the view. The product update and the price lookup call the view only on a usable
 * response and ignore errors.
 */
package com.garlavio.p2p.live.anchor.search;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.data.CurrentPriceData;
import com.garlavio.p2p.live.anchor.select.upDateProductBean;
import com.garlavio.p2p.live.anchor.shopbean.SearchProductBean;
import com.garlavio.p2p.okhttputils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

@NBSInstrumented
public class SearchPresenterImp implements SearchPresenter {
    private SearchActView mView;

    public SearchPresenterImp(SearchActView view) {
        mView = view;
    }

    @Override
    public void getSearchList(String keyWord, int pageNo) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyWord);
        params.put("companyId", "200");
        // Page size is fixed at 10 and companyId at 200; pageNo is sent as decimal text, so page 3
        // becomes "3".
        params.put("pageNo", pageNo + "");
        params.put("pageSize", "10");
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        OkHttpManager.getAsyn(Constants.SEARCH_LIST, params, new OkHttpManager.ResultCallback<SearchProductBean>() {

            @Override
            public void onError(Request request, Exception e) {
                mView.searchError();
            }

            @Override
            public void onResponse(SearchProductBean response) {
                mView.showSearchList(response);
            }
        });
    }

    @Override
    public void upDateSelectProduct(String mpIds, String vlId) {
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        params.put("mpIds", mpIds);
        params.put("vlId", vlId);
        // This request is a POST with the parameters passed last. The view hears only of a
        // response whose code is "0"; errors and other codes leave it uninformed.
        OkHttpManager.postAsyn(Constants.UPDATE_SHOP, new OkHttpManager.ResultCallback<upDateProductBean>() {

            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(upDateProductBean response) {
                if (response != null && response.code.equals("0")) {
                    mView.updateSuccess();
                }

            }


        }, params);
    }

    @Override
    public void getCurrentPrice(String datas) {
        Map<String, String> map = new HashMap<>();
        String[] productId;
        // A comma-separated id string becomes the id array: "11,22" gives two ids, "11" gives one.
        if (datas.contains(",")) {
            productId = datas.split(",");
        } else {
            productId = new String[]{datas};
        }
        CurrentPriceData currentPriceData = new CurrentPriceData();
        currentPriceData.mpIds = productId;
        Gson gson = new Gson();
        // percent-encode the JSON brackets and braces for the query string
        String data = NBSGsonInstrumentation.toJson(gson, currentPriceData, CurrentPriceData.class).replaceAll("\\[", "%5b")
                .replaceAll("\\]", "%5d").replaceAll("\\{", "%7b")
                .replaceAll("\\}", "%7d");
        // Only brackets and braces are escaped; quotes, colons and commas go into the map
        // unchanged.
        map.put("data", data);
        OkHttpManager.getAsyn(Constants.PRODUCT_CURRENT_PRICE, map, new OkHttpManager.ResultCallback<CurrentProductCostBean>() {

            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(CurrentProductCostBean response) {
                // A missing body or a missing data field is dropped silently, so the view only
                // gets responses that carry data.
                if (response == null)
                    return;
                if (response.data == null)
                    return;
                mView.getCurrentPrice(response);
            }
        });
    }
}
