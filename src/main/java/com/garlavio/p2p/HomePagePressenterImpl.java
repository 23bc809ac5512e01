/*
 * Sends the four requests behind the "my" page through OkHttpManager and hands each result to the
 * HomePageView given to the constructor. Every request carries only the login token "ut" from
 * application storage. The summary, sign-list and sign-in requests are posted, while user info is
 * fetched with GET. The view is the only state, so no call depends on another having run first.
 */
package com.garlavio.p2p;

import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * “我的”页的请求：订单角标汇总、用户信息、今日签到状态和签到。
 */
public class HomePagePressenterImpl implements HomePagePressenter {

    /** 订单各状态的数量（待付款、待发货、待评价、售后） */
    public static final String ORDER_SUMMARY = "/api/my/order/summary";
    /** 当前用户信息 */
    public static final String USER_INFO = "/api/my/user/info";
    /** 今日是否已签到 */
    public static final String SIGN_LIST = "/api/my/sign/list";
    /** 签到，返回获得的积分 */
    public static final String DO_SIGN = "/api/my/sign/doSign";

    private final HomePageView mView;

    public HomePagePressenterImpl(HomePageView view) {
        mView = view;
    }

    /**
     * Builds a new map on every call holding just "ut". With no stored token the value is the
     * empty string and the request is still sent.
     */
    private static Map<String, String> utParams() {
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        return params;
    }

    /** 失败时交给界面 null，角标随之隐藏 */
    @Override
    public void getSummary() {
        OkHttpManager.postAsyn(ORDER_SUMMARY, new OkHttpManager.ResultCallback<SummaryBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mView.getSummary(null);
            }

            @Override
            public void onResponse(SummaryBean response) {
                // A code "0" reply with missing data also yields null, since data is passed on
                // without a check.
                mView.getSummary("0".equals(response.code) ? response.data : null);
            }
        }, utParams());
    }

    @Override
    public void doSign() {
        // Loading is shown before the request and hidden again in onFinish below.
        mView.showLoading();
        OkHttpManager.postAsyn(DO_SIGN, new OkHttpManager.ResultCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showShort("网络错误");
            }

            @Override
            public void onFinish() {
                mView.hideLoading();
            }

            /** A String reply comes here whatever its code: a refused sign-in says why. */
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject reply = new JSONObject(response);
                    // optString gives "" for an absent key. A reply with no code is therefore
                    // handled as a refusal, and a missing message shows an empty toast.
                    if ("0".equals(reply.optString("code"))) {
                        // The view gets data as text whatever its JSON type, or "" when the key is
                        // absent.
                        mView.doSign(reply.optString("data"));
                    } else {
                        ToastUtils.showShort(reply.optString("message"));
                    }
                } catch (JSONException e) {
                    // Reached when the body cannot be parsed as a JSON object.
                    ToastUtils.showShort("签到失败");
                }
            }
        }, utParams());
    }

    @Override
    public void getSignList() {
        // Errors are dropped here, so the view keeps whatever sign state it showed before.
        OkHttpManager.postAsyn(SIGN_LIST, new OkHttpManager.ResultCallback<SigninListBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(SigninListBean response) {
                // Only a successful reply with data reaches the view; any other reply is ignored
                // like an error.
                if ("0".equals(response.code) && response.data != null) {
                    mView.getSignList(response.data);
                }
            }
        }, utParams());
    }

    @Override
    public void getUserInfo() {
        // getAsyn takes the params before the callback, unlike postAsyn, which takes them last.
        OkHttpManager.getAsyn(USER_INFO, utParams(), new OkHttpManager.ResultCallback<UserInfoBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(UserInfoBean response) {
                if ("0".equals(response.code) && response.data != null) {
                    mView.getUserinfo(response.data);
                }
            }
        });
    }
}
