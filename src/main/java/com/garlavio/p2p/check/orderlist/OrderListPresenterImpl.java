/*
 * Sends the order-list and order-action requests for an OrderListView. getOrderList and
 * searchOrder each start a parameter map and hand it to load, which adds paging and the stored ut
 * value and fetches from orderListUrl. cancelOrder and confirmReceive both go through operate,
 * which posts orderCode to a fixed path. Every request calls showLoading first and hides it in the
 * callback's onFinish, and results reach the view through orderList, loadFailed and
 * operateSuccess.
 */
package com.garlavio.p2p.check.orderlist;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class OrderListPresenterImpl implements OrderListPresenter {

    public static final String CANCEL_ORDER = "/api/my/order/cancel";
    public static final String CONFIRM_RECEIVE = "/api/my/order/confirmReceive";
    /**
     * Orders requested per page; page pageNo asks for at most 10 orders.
     */
    public static final int PAGE_SIZE = 10;

    private final OrderListView view;
    /**
     * Endpoint used by load; setOrderListUrl replaces it, so it must be called before the next
     * getOrderList or searchOrder to affect that request.
     */
    private String orderListUrl = Constants.OEDER_LIST;

    public OrderListPresenterImpl(OrderListView view) {
        this.view = view;
    }

    @Override
    public void setOrderListUrl(String url) {
        this.orderListUrl = url;
    }

    @Override
    public void getOrderList(int orderStatus, int pageNo) {
        Map<String, String> params = new HashMap<>();
        params.put("orderStatus", "" + orderStatus);
        load(params, pageNo);
    }

    @Override
    public void searchOrder(String keyword, int pageNo) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        load(params, pageNo);
    }

    /**
     * Shared by both list queries: the caller's map already holds orderStatus or keyword, and this
     * adds the same paging and ut keys to it.
     */
    private void load(Map<String, String> params, final int pageNo) {
        view.showLoading();
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + PAGE_SIZE);
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        OkHttpManager.getAsyn(orderListUrl, params, new OkHttpManager.ResultCallback<OrderListBean>() {
            @Override
            public void onError(Request request, Exception e) {
                view.loadFailed();
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void onResponse(OrderListBean response) {
                // Only code "0" counts as a result; pageNo is passed back unchanged so the view
                // knows which page the orders belong to.
                if ("0".equals(response.code)) {
                    view.orderList(response, pageNo);
                } else {
                    view.loadFailed();
                }
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }
        });
    }

    @Override
    public void cancelOrder(String orderCode) {
        operate(CANCEL_ORDER, orderCode);
    }

    @Override
    public void confirmReceive(String orderCode) {
        operate(CONFIRM_RECEIVE, orderCode);
    }

    /**
     * postAsyn takes the params after the callback, unlike getAsyn. operateSuccess is called only
     * when code is "0", with the server's message.
     */
    private void operate(String url, String orderCode) {
        view.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("orderCode", orderCode);
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        OkHttpManager.postAsyn(url, new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast("网络错误");
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void onResponse(BaseRequestBean response) {
                if ("0".equals(response.code)) {
                    view.operateSuccess(response.message);
                }
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }
        }, params);
    }
}
