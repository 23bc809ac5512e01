/*
 * Loads one order's detail by GET and runs cancel or confirm-receipt by POST, reporting to an
 * OrderInfoView. Each request sends the order code with the stored login token "ut". It shows
 * loading first and hides it in onFinish. Errors and failures become toasts, and only a response
 * with code "0" reaches the view.
 */
package com.garlavio.p2p.check.orderoinfo;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.check.orderlist.OrderListPresenterImpl;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class OrderInfoPresenterImpl implements OrderInfoPresenter {

    public static final String ORDER_DETAIL = "/api/my/order/detail";

    private final OrderInfoView view;
    /**
     * Starts at ORDER_DETAIL. setOrderinfoUrl replaces it for every later getOrderInfo call, but
     * not for cancel or confirm, which use fixed URLs.
     */
    private String orderinfoUrl = ORDER_DETAIL;

    public OrderInfoPresenterImpl(OrderInfoView view) {
        this.view = view;
    }

    @Override
    public void setOrderinfoUrl(String url) {
        this.orderinfoUrl = url;
    }

    @Override
    public void getOrderInfo(String orderCode) {
        view.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("orderCode", orderCode);
        // The token defaults to an empty string when none is stored, so the key is always sent.
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        OkHttpManager.getAsyn(orderinfoUrl, params, new OkHttpManager.ResultCallback<OrderInfoBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast("网络错误");
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void onResponse(OrderInfoBean response) {
                // Both checks are needed: a code other than "0", or a missing data block, leaves
                // the screen without an initOrderInfo call.
                if ("0".equals(response.code) && response.data != null) {
                    view.initOrderInfo(response.data);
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
        // Cancel and confirm reuse the order list's endpoint constants, so both screens hit the
        // same URLs.
        operate(OrderListPresenterImpl.CANCEL_ORDER, orderCode);
    }

    @Override
    public void confirmReceive(String orderCode) {
        operate(OrderListPresenterImpl.CONFIRM_RECEIVE, orderCode);
    }

    private void operate(String url, String orderCode) {
        view.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("orderCode", orderCode);
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        // postAsyn takes the callback before the params map, the reverse of getAsyn's argument
        // order.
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
