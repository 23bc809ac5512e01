/*
 * Sends the two PartnerFragment requests as asynchronous GETs through OkHttpManager and passes
 * each parsed reply to the PartnerView given at construction. Each request carries the stored
 * login value under "ut" and the level. The list request adds paging and an optional filter. A
 * reply with any null layer is dropped, and errors reach no view method.
 */
package com.garlavio.ds.des_app.myhomepager.partner;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class PartnerPresenterImp implements PartnerPresenter {

    PartnerView partnerView;

    public PartnerPresenterImp(PartnerView partnerView) {
        this.partnerView = partnerView;
    }

    @Override
    public void subStatistics(int level) {
        Map<String, String> params = new HashMap<>();
        // The value is read through getValueByKey on each call, with an empty string as the
        // default.
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        params.put("level", String.valueOf(level));
        OkHttpManager.getAsyn("/api/seller/distributor/subStatistics", params, new OkHttpManager.ResultCallback<StatisticBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(StatisticBean response) {
                // Without data the view keeps its current counts and is not called.
                if (response == null || response.data == null) {
                    return;
                }
                partnerView.setStatisticData(response.data);
            }
        });
    }

    @Override
    public void distributorList(int level, String queryCondition, int curPage, int
            resultsPerPage) {
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        // The filter is sent only when StringUtils.isEmpty reports it non-empty, so null and blank
        // inputs both ask for the unfiltered list.
        if (!StringUtils.isEmpty(queryCondition)) {
            params.put("queryCondition", queryCondition);
        }
        params.put("level", String.valueOf(level));
        params.put("pageNo", String.valueOf(curPage));
        params.put("pageSize", String.valueOf(resultsPerPage));
        OkHttpManager.getAsyn("/api/seller/distributor/list", params, new OkHttpManager.ResultCallback<DistributorListBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(DistributorListBean response) {
                // Each of the three layers is checked, so setDistributerAdapter never receives
                // null. Its spinners are not cleared on these paths.
                if (response == null || response.data == null ||
                        response.data.data == null){
                    return;
                }
                partnerView.setDistributerAdapter(response.data.data);
            }
        });
    }

}
