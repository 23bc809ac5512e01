/*
 * Fetches one page of withdrawal records from the server and passes the parsed result to the view.
 * getRecordList builds form parameters from the page number, a fixed page size of 10 and the
 * stored login value. It posts them asynchronously through OkHttpManager, and the onResponse
 * callback forwards the parsed WithDrawRecordBean to CashRecordView.showRecordList.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import com.garlavio.ds.des_app.bean.WithDrawRecordBean;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class CashRecordPresenterImpl implements CashRecordPresenter {

    private CashRecordView mView ;
    public CashRecordPresenterImpl (CashRecordView mView){
        this.mView = mView ;
    }

    @Override
    public void getRecordList(int pageNo) {
        Map<String,String> params = new HashMap<>() ;
        // Numbers are sent as decimal strings, so page 3 becomes "3".
        params.put("pageNo",pageNo+"");
        params.put("pageSize","10");
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT,""));
        OkHttpManager.postAsyn("/api/seller/withdraw/recordList.do", new OkHttpManager.ResultCallback<WithDrawRecordBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(WithDrawRecordBean response) {
                mView.showRecordList(response);
            }
        }, params);
    }
}
