/*
 * Requests one page of the orders behind a commission reconciliation and passes the parsed
 * response to ComOrderListView.initList. getList posts the login value, the reconCode, the page
 * number and a fixed page size of 10. The request goes out asynchronously through OkHttpManager,
 * and the response callback forwards the parsed ComOrderListBean to the view held in mView.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class ComOrderListImpl implements ComOrderListPresenter {
    public ComOrderListView mView;
    public ComOrderListImpl(ComOrderListView mView){
        this.mView =mView;
    }
    @Override
    public void getList(String reconCode, int pageNo) {
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        params.put("reconCode", reconCode);
        // Sent as a decimal string, so page 2 becomes "2".
        params.put("pageNo", pageNo+"");
        params.put("pageSize", "10");
        OkHttpManager.postAsyn("/api/seller/income/reconCommissionDetail", new OkHttpManager.ResultCallback<ComOrderListBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(ComOrderListBean response) {
                mView.initList(response);

            }
        }, params);
    }
}
