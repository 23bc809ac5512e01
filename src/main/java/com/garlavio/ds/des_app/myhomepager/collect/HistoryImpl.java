/*
 * Runs the browsing history requests for the HistoryView given at construction. getList fetches a
 * page of 10 and passes the parsed response to initData. delete removes products by mpId: it
 * checks its input before anything is sent, shows loading while the request is in flight and
 * reports success through DataSucceed.
 */
package com.garlavio.ds.des_app.myhomepager.collect;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 浏览足迹：分页取列表、按 mpId 删除。
 */
public class HistoryImpl implements HistoryPresenter {

    private HistoryView mView;

    public HistoryImpl(HistoryView view) {
        mView = view;
    }

    @Override
    public void getList(int pageNo) {
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        params.put("pageNo", pageNo + "");
        params.put("pageSize", "10");
        // The response reaches initData unchecked, and transport errors are dropped, so the view
        // hears nothing when the request fails.
        OkHttpManager.postAsyn("/api/my/footstep/list", new OkHttpManager.ResultCallback<HistoryBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(HistoryBean response) {
                mView.initData(response);
            }
        }, params);
    }

    @Override
    public void delete(String mpIds) {
        // A null or empty mpIds stops here with a prompt, so no request is made and no loading
        // state is shown.
        if (mpIds == null || mpIds.length() == 0) {
            ToastUtils.showShort("请选择要删除的商品");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        params.put("mpIds", mpIds);
        // Shown only after the input check passed. hideLoading in onFinish closes the loading
        // state opened here.
        mView.showLoading();
        OkHttpManager.postAsyn("/api/my/footstep/delete", new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtils.showShort(msg);
            }

            @Override
            public void onFinish() {
                mView.hideLoading();
            }

            @Override
            public void onResponse(BaseRequestBean response) {
                // Only code "0" triggers DataSucceed. A failure reported through onFailed shows
                // the server's message instead.
                if ("0".equals(response.code)) {
                    mView.DataSucceed();
                }
            }
        }, params);
    }
}
