/*
 * Prices and submits the order for a ConfirmOrderView. setBuyNow and setAddressId write into the
 * chosen map. confirmOrder and submitOrder each build a fresh parameter map from the token, the
 * usePoint flag and chosen. Each shows loading, sends the request, and hides loading in onFinish.
 * Only a response with code "0" reaches the view's result() or submitResult(); errors and failures
 * become toasts.
 */
package com.garlavio.p2p.check.myorder;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.check.myorder.bean.ConfirmOrderBean;
import com.garlavio.p2p.check.myorder.bean.SubmitOrderBean;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class ConfirmOrderPresenterImpl implements ConfirmOrderPresenter {

    public static final String CONFIRM_ORDER = "/api/checkout/confirm";
    public static final String SUBMIT_ORDER = "/api/checkout/submitOrder";

    private final ConfirmOrderView view;
    /** 立即购买的商品与数量、本单地址：随算价与提交一起发 */
    private final Map<String, String> chosen = new HashMap<>();

    public ConfirmOrderPresenterImpl(ConfirmOrderView view) {
        this.view = view;
    }

    @Override
    public void setBuyNow(String mpId, String num) {
        // Calling it again replaces the earlier item and quantity.
        chosen.put("mpId", mpId);
        chosen.put("num", num);
    }

    @Override
    public void setAddressId(String addressId) {
        // A later call replaces the earlier address for every following request.
        chosen.put("addressId", addressId);
    }

    @Override
    public void confirmOrder(boolean usePoint) {
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        // The flag is sent as "1" or "0", not as a boolean.
        params.put("usePoint", usePoint ? "1" : "0");
        // chosen is copied into a new map for each request, so later setter calls do not change a
        // request already sent.
        params.putAll(chosen);
        // Loading is shown before the request and hidden in onFinish.
        view.showLoading();
        OkHttpManager.getAsyn(CONFIRM_ORDER, params, new OkHttpManager.ResultCallback<ConfirmOrderBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast("网络错误");
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void onResponse(ConfirmOrderBean response) {
                // A response with any other code only ends the loading; the view keeps its
                // previous prices.
                if ("0".equals(response.code)) {
                    view.result(response);
                }
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }
        });
    }

    @Override
    public void submitOrder(boolean usePoint, String remark) {
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        params.put("usePoint", usePoint ? "1" : "0");
        params.putAll(chosen);
        // The remark is added last, after usePoint and the chosen entries.
        params.put("remark", remark);
        view.showLoading();
        OkHttpManager.postAsyn(SUBMIT_ORDER, new OkHttpManager.ResultCallback<SubmitOrderBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast("网络错误");
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtils.showToast(msg);
            }

            @Override
            public void onResponse(SubmitOrderBean response) {
                // A code "0" response with no data does not reach the view, so submitResult can
                // rely on data being present.
                if ("0".equals(response.code) && response.data != null) {
                    view.submitResult(response);
                }
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }
        }, params);
    }
}
