/*
 * Fetches the home-page channel ad list and hands it to the view. getFunc sends fixed GET
 * parameters to Constants.AD_LIST_NEW, and the asynchronous callback passes a non-null FuncBean to
 * FuncView.initFunc. A failed request or a null response leaves the view untouched.
 */
package com.garlavio.ds.home.func;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.FuncBean;
import com.garlavio.p2p.okhttputils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 全部功能入口：首页（APP_HOME）广告位 channel 的全部内容
 */
public class FuncImpl implements FuncPresenter {

    private final FuncView mView;

    public FuncImpl(FuncView view) {
        mView = view;
    }

    @Override
    public void getFunc() {
        // The parameters never change, so every call asks for the same ad position on the same
        // page.
        Map<String, String> params = new HashMap<>();
        params.put("adCode", "channel");
        params.put("pageCode", "APP_HOME");
        params.put("platform", "3");
        OkHttpManager.getAsyn(Constants.AD_LIST_NEW, params, new OkHttpManager.ResultCallback<FuncBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(FuncBean response) {
                if (response != null) {
                    mView.initFunc(response);
                }
            }
        });
    }
}
