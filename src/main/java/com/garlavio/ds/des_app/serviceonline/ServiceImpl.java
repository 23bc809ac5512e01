/*
 * Fetches three ad slots for the online-service page in one GET request and hands the combined
 * FuncBean to ServiceView.initData.
 */
package com.garlavio.ds.des_app.serviceonline;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.FuncBean;
import com.garlavio.p2p.okhttputils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 在线服务页的三个网页地址：退换货说明、加盟流程、服务热线（在线服务页的广告位）
 */
public class ServiceImpl implements ServicePresenter {

    private final ServiceView mView;

    public ServiceImpl(ServiceView view) {
        mView = view;
    }

    @Override
    public void getAdInfo() {
        Map<String, String> params = new HashMap<>();
        // The three ad codes go in one comma-separated value, so a single response carries all
        // three slots.
        params.put("adCode", "refound,join_process,hotline");
        params.put("pageCode", "APP_SERVICE_ONLINE");
        params.put("platform", "3");
        OkHttpManager.getAsyn(Constants.AD_LIST_NEW, params, new OkHttpManager.ResultCallback<FuncBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(FuncBean response) {
                if (response != null) {
                    mView.initData(response);
                }
            }
        });
    }
}
