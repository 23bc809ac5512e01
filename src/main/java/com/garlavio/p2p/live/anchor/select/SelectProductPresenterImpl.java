/*
 * Sends the two requests behind the product picker and reports results to SelectProductView. One
 * is a GET for a live session's recommended products; the other is a POST that saves the chosen
 * product IDs. Both send the stored login token "ut". Errors are ignored, so the view hears only
 * of successful responses.
 */
package com.garlavio.p2p.live.anchor.select;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.live.Endoflivevido.RecommdProdutBean;
import com.garlavio.p2p.okhttputils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class SelectProductPresenterImpl implements SelectProdutcPresenter {
    private SelectProductView mView;

    public SelectProductPresenterImpl(SelectProductView view) {
        mView = view;
    }

    @Override
    public void upDateSelectProduct(String mpIds, String vlId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        params.put("mpIds", mpIds);
        params.put("vlId", vlId);
        OkHttpManager.postAsyn(Constants.UPDATE_SHOP, new OkHttpManager.ResultCallback<upDateProductBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(upDateProductBean response) {
                // Only a response whose code is "0" counts as saved. Any other code, or a null
                // response, leaves the view untouched.
                if (response != null && response.code.equals("0")) {
                    mView.updateSuccess();
                }
            }

        }, params);
    }

    @Override
    public void selectproduttoanchor(String vlId) {
        Map<String, String> map = new HashMap<>();
        map.put("vlId", vlId);//直播ID
        // At most 50 recommended products are requested; no further pages are fetched.
        map.put("pageSize", "50");
        map.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        OkHttpManager.getAsyn(Constants.RECOMMED_PRODUT, map, new OkHttpManager.ResultCallback<RecommdProdutBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(RecommdProdutBean response) {
                // Responses without a data object are dropped, so recommendProduct can call
                // getData() without a null check.
                if (response != null && response.getData() != null) {
                    mView.recommendProduct(response);
                }
            }
        });
    }
}
