/*
 * Requests one page of the user's own feedback list and passes it to the view. getList posts the
 * stored ut with a page number and a fixed page size, and initList receives each page as it
 * arrives. A server-reported failure is shown as a toast. onError is empty.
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
 * 我的意见反馈列表（分页）。
 */
public class FeedBackListImpl implements FeedBackListPresenter {

    private FeedBackListView mView;

    public FeedBackListImpl(FeedBackListView view) {
        mView = view;
    }

    @Override
    public void getList(int pageno) {
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        // pageno is sent as its decimal text exactly as passed, so the caller owns the numbering
        // and advances it page by page. Each request asks for ten rows, so a page shorter than ten
        // is the last one.
        params.put("pageNo", pageno + "");
        params.put("pageSize", "10");
        OkHttpManager.postAsyn("/api/my/feedback/list", new OkHttpManager.ResultCallback<FeedBackListBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtils.showShort(msg);
            }

            @Override
            public void onResponse(FeedBackListBean response) {
                mView.initList(response);
            }
        }, params);
    }
}
