/*
 * Submits a new feedback text. createComplain posts the stored ut and the content, and keeps the
 * view's loading indicator up for the duration of the request. Only a reply with code "0" reports
 * success to the view.
 */
package com.garlavio.ds.des_app.myhomepager.feedback;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 提交意见反馈。
 */
public class FeedBackPresenterImpl implements FeedBackPresenter {

    private FeedBackView mView;

    public FeedBackPresenterImpl(FeedBackView view) {
        mView = view;
    }

    @Override
    public void createComplain(String compain) {
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        params.put("content", compain);
        // Loading opens before the post and is closed only in onFinish, not in the individual
        // outcome callbacks.
        mView.showLoading();
        OkHttpManager.postAsyn("/api/my/feedback/create", new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showShort("网络错误");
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
                // A parsed reply whose code is not "0" produces no message here. Only "0" calls
                // onSucceed.
                if ("0".equals(response.code)) {
                    mView.onSucceed();
                }
            }
        }, params);
    }
}
