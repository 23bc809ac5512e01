/*
 * Fetches one page of income records for the logged-in user and hands the result back to the view.
 * Each request is an asynchronous post carrying the stored login token, the page number and a
 * fixed page size of 10. Errors go to loadFailed, and a parsed response goes to
 * showProfitDetailList.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import com.garlavio.ds.des_app.bean.ProfitDetailBean;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class ProfitDetailPresenterImpl implements ProfitDetailPresenter {
    private ProfitDetailView mView;

    public ProfitDetailPresenterImpl(ProfitDetailView view) {
        mView = view;
    }

    @Override
    public void getProfitDetailList(int pageNo) {
        Map<String, String> params = new HashMap<>();
        // The token is read from stored app values, with an empty string when none is stored.
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        params.put("pageNo", pageNo + "");
        // The page size stays at 10 rows per request, whichever page is asked for.
        params.put("pageSize", "10");
        OkHttpManager.postAsyn("/api/seller/income/incomeList.do", new OkHttpManager.ResultCallback<ProfitDetailBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mView.loadFailed();
            }


            @Override
            public void onResponse(ProfitDetailBean response) {
                // The response is passed on unchecked, since showProfitDetailList itself tests for
                // null and empty data.
                mView.showProfitDetailList(response);
            }
        }, params);
    }
}
