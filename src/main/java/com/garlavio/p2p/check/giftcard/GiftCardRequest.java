/*
 * Shared endpoint paths and a POST helper for the gift card screens in this package. post() adds
 * the user token, sends the form, shows a toast for network errors and server failures, and calls
 * back only when the response code is "0". The class and its members are package-private, so code
 * in sub-packages cannot use them.
 */
package com.garlavio.p2p.check.giftcard;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.Map;

import okhttp3.Request;

/**
 * 礼品卡的提交类请求：成功时回调 onSuccess，失败给出服务端的提示。
 */
class GiftCardRequest {

    /**
     * Paths are relative; OkHttpManager is handed them exactly as written.
     */
    static final String BIND = "/api/giftCard/bind";
    static final String CONSUME_LIST = "/api/giftCard/consumeList";
    static final String CHECKOUT_GIFT_CARDS = "/api/checkout/giftCards";
    static final String USE_GIFT_CARD = "/api/checkout/useGiftCard";

    interface Success {
        void onSuccess();
    }

    /**
     * The caller's map is modified in place, because the token is put into it. It must therefore
     * be mutable, and it still holds "ut" afterwards.
     */
    static void post(String url, Map<String, String> params, final Success success) {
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
                // A response with any other code produces no toast here and no callback, so the
                // caller's screen stays as it is.
                if ("0".equals(response.code)) {
                    success.onSuccess();
                }
            }
        }, params);
    }
}
