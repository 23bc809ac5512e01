/*
 * Calls the payment endpoints for a PayOnlineView: getPayList fetches the channels for a domestic
 * or overseas order, and getPayInfoByNum submits the chosen channel. Results reach the view only
 * when the code is "0", and failures are shown as toasts.
 */
package com.garlavio.p2p.pay.payMode.payOnline;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class PayOnlinePresenterImpl implements PayOnlinePresenter {

    public static final String PAY_GATEWAY_LIST = "/api/pay/gatewayList";
    public static final String PAY = "/api/pay/payInfo";

    private final PayOnlineView view;

    public PayOnlinePresenterImpl(PayOnlineView view) {
        this.view = view;
    }

    @Override
    public void getPayInfoByNum(String orderNum, String payGateway, String amount, String paymentConfigId, String paymentThirdparty) {
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        params.put("orderCode", orderNum);
        params.put("paymentGateway", payGateway);
        params.put("amount", amount);
        params.put("paymentConfigId", paymentConfigId);
        // postAsyn leaves null values out of the form, for example a channel without
        // paymentThirdparty.
        params.put("paymentThirdparty", paymentThirdparty);
        // Loading is shown here and hidden in onFinish, which runs after both success and failure.
        view.showLoading();
        OkHttpManager.postAsyn(PAY, new OkHttpManager.ResultCallback<PayResultBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast("网络错误");
            }

            @Override
            public void onFailed(String code, String msg) {
                // Shows the server message; onResponse then runs as well, but its check skips
                // payResult.
                ToastUtils.showToast(msg);
            }

            @Override
            public void onResponse(PayResultBean response) {
                // The data check means payResult can read response.data without testing it for
                // null.
                if ("0".equals(response.code) && response.data != null) {
                    view.payResult(response);
                }
            }

            @Override
            public void onFinish() {
                view.hideLoading();
            }
        }, params);
    }

    /** i：是否海外订单（isOverSea），决定可用的支付渠道 */
    @Override
    public void getPayList(int i) {
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        // The flag is sent as its decimal text, for example 1 becomes "1".
        params.put("isOverSea", "" + i);
        OkHttpManager.getAsyn(PAY_GATEWAY_LIST, params, new OkHttpManager.ResultCallback<PayTypeListBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showToast("网络错误");
            }

            @Override
            public void onResponse(PayTypeListBean response) {
                // This call has no loading indicator and no onFailed override, so a reply with a
                // code other than "0" leaves the channel area unchanged and shows no message.
                if ("0".equals(response.code)) {
                    view.payTypeList(response);
                }
            }
        });
    }
}
