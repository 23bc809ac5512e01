/*
 * Fetches one page of bills and hands it to a BillView. Both methods send the same query: the
 * stored login token, the page number, a fixed page size of 10, and start and end time strings.
 * They differ in the path and in whether the response code is checked. Errors and two failure
 * codes report size 0 with null data, which the view treats as an empty page. Loading is shown
 * before each request and hidden in onFinish.
 */
package com.garlavio.ds.des_app.myhomepager.bill;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class BillPressenterImpr implements BillPressenter {
    BillView mView;

    public BillPressenterImpr(BillView mView) {
        this.mView = mView;
    }

    @Override
    public void getBillData(int pageNo,String start,String end) {
        Map<String,String> params=new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT,null));
        params.put("pageNo",""+pageNo);
        // BillFragment's load-more check compares a page's group count with this 10.
        params.put("pageSize","10");
        params.put("endTimeStr",end);
        params.put("startTimeStr",start);
        mView.showLoading();
        OkHttpManager.getAsyn("/api/my/bill", params, new OkHttpManager.ResultCallback<BillBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mView.setData(0, null);
            }

            @Override
            public void onResponse(BillBean response) {
                if (response != null) {
                    // Only code "0" with a non-null inner list reaches the view. Any other
                    // response sends nothing to setData.
                    if ("0".equals(response.code)) {
                        if (response.data != null) {
                            if (response.data.data != null) {
                                // The size passed is the number of groups, not the number of
                                // entries.
                                mView.setData(response.data.data.size(), response.data);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                super.onFailed(code, msg);
                // Only codes "50" and "11204002" report an empty page to the view. Other codes
                // call setData with nothing.
                if (code.equals("50")) {
                    mView.setData(0, null);
                } else if (code.equals("11204002")) {
                    mView.setData(0, null);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mView.hideLoading();
            }
        });
    }

    @Override
    public void getBillToSellerData(int pageNo,String start,String end) {
        Map<String,String> params=new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT,null));
        params.put("pageNo",""+pageNo);
        params.put("pageSize","10");
        params.put("endTimeStr",end);
        params.put("startTimeStr",start);
        mView.showLoading();
        OkHttpManager.getAsyn("/api/seller/income/bill", params, new OkHttpManager.ResultCallback<BillBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mView.setData(0, null);
            }

            @Override
            public void onResponse(BillBean response) {
                // Here the response is passed on without a code check; a non-null data.data is
                // enough.
                if (response != null) {
                    if (response.data != null) {
                        if (response.data.data != null) {
                            mView.setData(response.data.data.size(), response.data);
                        }
                    }
                }
            }

            @Override
            public void onFailed(String code, String msg) {
                super.onFailed(code, msg);
                if (code.equals("50")) {
                    mView.setData(0, null);
                } else if (code.equals("11204002")) {
                    mView.setData(0, null);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mView.hideLoading();
            }
        });
    }
}
