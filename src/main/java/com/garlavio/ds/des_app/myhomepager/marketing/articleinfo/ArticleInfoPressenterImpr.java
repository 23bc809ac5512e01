/*
 * Sends the article screen's network requests through OkHttpManager.postAsyn. Each request is a
 * map of string params that includes the stored user token. A response reaches the ArticleInfoView
 * only when it and its data are non-null. Both the detail and the share calls feed the same
 * getArticleInfoBean callback.
 */
package com.garlavio.ds.des_app.myhomepager.marketing.articleinfo;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class ArticleInfoPressenterImpr implements ArticleInfoPressenter {
    ArticleInfoView mView;

    public ArticleInfoPressenterImpr(ArticleInfoView mView) {
        this.mView = mView;
    }

    @Override
    public void getArticleDetail(String articleID) {
        Map<String, String> params = new HashMap<>();
        // With no stored token, the value put here is null.
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        // Concatenation turns a null id into the text null rather than throwing.
        params.put("id", articleID + "");
        OkHttpManager.postAsyn("/api/social/live/article/detail", new OkHttpManager.ResultCallback<ArticleInfoBean>() {
            // onError does nothing, so after a failed request the view is not called and keeps
            // what it already shows.
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(ArticleInfoBean response) {
                // Only a non-null response with non-null data reaches the view.
                if (response != null && response.getData() != null) {
                    mView.getArticleInfoBean(response.getData());
                }
            }
        }, params);
    }

    @Override
    public void shareInfo(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        params.put("id", id + "");
        // The share response goes through the same callback as the detail, so it redraws the
        // article screen with whatever data it carries.
        OkHttpManager.postAsyn("/api/social/live/article/share", new OkHttpManager.ResultCallback<ArticleInfoBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(ArticleInfoBean response) {
                if (response != null && response.getData() != null) {
                    mView.getArticleInfoBean(response.getData());
                }
            }
        }, params);
    }

    /**
     * 获取分享图片地址
     */
    public void getsharePromoteImg() {
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        params.put("type", "4");
        params.put("platformId", "0");
        OkHttpManager.postAsyn("/api/share/sharePromoteImg", new OkHttpManager.ResultCallback<ShareImgUrlBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(ShareImgUrlBean response) {
                // The view is told only when the URL itself is present; otherwise the activity's
                // shareImgUrl keeps its earlier value.
                if (response != null && response.data != null && response.data.sharePromoteImgUrl != null) {
                    mView.initImgUrl(response.data.sharePromoteImgUrl);
                }
            }
        }, params);
    }

}
