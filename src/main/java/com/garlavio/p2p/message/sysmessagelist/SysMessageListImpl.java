/*
 * Loads one type of message a page at a time and marks a whole type as read, reporting to a
 * SysMessageListView. getMessages sends a GET with the login token, the type, the page number and
 * PAGE_SIZE. It shows loading before the call and hides it in onFinish, and it passes the page
 * number back so the view can replace or append. readAll sends a form POST with the token and the
 * type, and neither of its outcomes reaches the view.
 */
package com.garlavio.p2p.message.sysmessagelist;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 某类消息的列表（每页 10 条）与全部已读
 */
public class SysMessageListImpl implements SysMessageListPresenter {

    /**
     * These are relative paths, so OkHttpManager prefixes them with the base URL, and the path
     * itself becomes the request's cancel tag.
     */
    public static final String MESSAGE_LIST = "/api/message/list";
    public static final String MESSAGE_READ = "/api/message/read";
    public static final int PAGE_SIZE = 10;

    private final SysMessageListView mView;

    public SysMessageListImpl(SysMessageListView view) {
        mView = view;
    }

    /**
     * The login token is read again on every request, so each call carries the value stored at
     * that moment.
     */
    private static String ut() {
        return OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, "");
    }

    @Override
    public void getMessages(String type, final int pageNo) {
        Map<String, String> params = new HashMap<>();
        params.put("ut", ut());
        params.put("type", type);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        mView.showLoading();
        OkHttpManager.getAsyn(MESSAGE_LIST, params, new OkHttpManager.ResultCallback<SysMessageBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mView.showToast("网络异常，请稍后再试");
            }

            @Override
            public void onFailed(String code, String msg) {
                // A code other than "0" first reaches onFailed, which toasts the server message;
                // onResponse still runs for the same reply, but its code check leaves the view
                // unchanged.
                super.onFailed(code, msg);
                mView.showToast(msg);
            }

            @Override
            public void onResponse(SysMessageBean response) {
                if ("0".equals(response.code)) {
                    // pageNo is the captured argument, so a reply for pageNo 1 replaces the view's
                    // list and a reply for pageNo 3 is appended to it.
                    mView.initMessages(pageNo, response);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // onFinish runs after success, server failure and network error alike, so loading
                // is always hidden once the request ends.
                mView.hideLoading();
            }
        });
    }

    @Override
    public void readAll(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("ut", ut());
        params.put("type", type);
        OkHttpManager.postAsyn(MESSAGE_READ, new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(BaseRequestBean response) {
            }
        }, params);
    }
}
