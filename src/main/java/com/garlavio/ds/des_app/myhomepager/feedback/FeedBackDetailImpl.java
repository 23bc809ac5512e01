/*
 * Loads one feedback entry for its detail screen. getData posts the stored ut and the given
 * feedbackId to the detail endpoint, then hands the parsed FeedBackDetailBean to the view's
 * initData. A server-reported failure shows its message as a toast. onError is empty, so a
 * transport error leaves the view as it was.
 */
package com.garlavio.ds.des_app.myhomepager.feedback;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 一条意见反馈的详情（含客服回复）。
 */
public class FeedBackDetailImpl implements FeedBackDetailPresenter {

    /**
     * The view that receives the detail. It is set once in the constructor and used only from the
     * request callback.
     */
    private FeedBackDetailView mView;

    public FeedBackDetailImpl(FeedBackDetailView view) {
        mView = view;
    }

    @Override
    public void getData(String feedbackId) {
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        params.put("feedbackId", feedbackId);
        OkHttpManager.postAsyn("/api/my/feedback/detail", new OkHttpManager.ResultCallback<FeedBackDetailBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtils.showShort(msg);
            }

            @Override
            public void onResponse(FeedBackDetailBean response) {
                mView.initData(response);
            }
        }, params);
    }
}
