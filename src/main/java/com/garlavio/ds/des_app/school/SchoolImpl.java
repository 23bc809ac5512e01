/*
 * Sends two requests for the school web page: it fetches share parameters for a member and
 * collects an article. Both attach the login token through ut(). The share result is only written
 * to the log. The collect result goes to SchoolView.collectSuccess, and failures become toasts.
 */
package com.garlavio.ds.des_app.school;

import android.util.Log;

import com.garlavio.ds.des_app.DesConstants;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import welsalor.ShareBean;

/**
 * 学院（网页）页面：收藏文章、取分享参数
 */
public class SchoolImpl implements SchoolPresenter {

    private final SchoolView mView;

    public SchoolImpl(SchoolView view) {
        mView = view;
    }

    /**
     * The token is read fresh on every request, falling back to the empty string when none is
     * stored.
     */
    private static String ut() {
        return OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, "");
    }

    /**
     * 店铺（会员）的分享参数；结果只记日志，分享面板自己会再取
     */
    @Override
    public void getShareInfo(String memberId) {
        Map<String, String> params = new HashMap<>();
        params.put("ut", ut());
        params.put("type", "1");
        params.put("paramId", memberId);
        OkHttpManager.postAsyn(Constants.SHARE_INFO, new OkHttpManager.ResultCallback<ShareBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(ShareBean response) {
                // Only the link is logged; nothing from the response reaches the view.
                if (response.data != null) {
                    Log.d("SchoolImpl", "share link " + response.data.linkUrl);
                }
            }
        }, params);
    }

    @Override
    public void collect(String arcId) {
        Map<String, String> params = new HashMap<>();
        params.put("ut", ut());
        params.put("arcId", arcId);
        OkHttpManager.postAsyn(DesConstants.ARC_COLLECT, new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showShort("网络异常，请稍后再试");
            }

            @Override
            public void onFailed(String code, String msg) {
                // super runs first so the base callback keeps its own handling, and then the
                // server message is shown to the user.
                super.onFailed(code, msg);
                ToastUtils.showShort(msg);
            }

            @Override
            public void onResponse(BaseRequestBean response) {
                // The whole response is passed on as is; its code is not inspected here.
                mView.collectSuccess(response);
            }
        }, params);
    }
}
