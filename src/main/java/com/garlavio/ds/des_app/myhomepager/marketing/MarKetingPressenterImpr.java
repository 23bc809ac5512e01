/*
 * Turns marketing screen requests into asynchronous POSTs through OkHttpManager and reports the
 * results to the MarKetingView passed to the constructor. getArticleList builds a paged query of
 * 10 rows, maps the tab status to type and status filters, and hands the parsed list to the view.
 * canclePublish shows the view's loading indicator, posts the id to the delete endpoint, and hides
 * the indicator in onFinish. Both requests add the user token read from application storage under
 * Constants.USER_LOGIN_UT.
 */
package com.garlavio.ds.des_app.myhomepager.marketing;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class MarKetingPressenterImpr implements MarKetingPressenter {

    /**
     * Receives every result; set once in the constructor and used from the callbacks.
     */
    MarKetingView mView;

    public MarKetingPressenterImpr(MarKetingView mView) {
        this.mView = mView;
    }

    @Override
    public void getArticleList(String name, int status, int pageIndex) {
        Map<String, String> params = new HashMap<>();
        params.put("pageNo", pageIndex + "");
        // Page size is fixed at 10, so pageIndex counts pages of 10 rows.
        params.put("pageSize", 10 + "");
        // Status 0 sends type 1 and status 2, status 1 sends type 0 and status 2, and any other
        // value sends type 0 with no status filter.
        if (status == 0) {
            params.put("type", "1");
            params.put("status", "2");
        } else if (status == 1) {
            params.put("type", "0");
            params.put("status", "2");
        } else {
            params.put("type", "0");
        }
        // A null or empty name leaves titleQuery out, so the list is not filtered by title.
        if (name != null && name.length() > 0) {
            params.put("titleQuery", name);
        }
        // The token defaults to null when nothing is stored under the login key.
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        OkHttpManager.postAsyn("/api/social/live/article/list", new OkHttpManager.ResultCallback<MarketingListBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // Only transport errors reach the view; server failure codes go to onFailed and
                // just show a toast.
                mView.loadOnError();
            }

            @Override
            public void onFailed(String code, String msg) {
                super.onFailed(code, msg);
                ToastUtils.showStr(msg);
            }


            @Override
            public void onResponse(MarketingListBean response) {
                // Data present goes to the view; a response without data shows its message; a null
                // response does nothing.
                if (response != null && response.getData() != null) {
                    mView.getArticleList(response.getData().getListObj());
                } else if (response != null) {
                    ToastUtils.showShort(response.message);
                }
            }
        }, params);

    }

    @Override
    public void canclePublish(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("ids", id + "");
        // Shown before the post and hidden in onFinish.
        mView.showLoading();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        OkHttpManager.postAsyn("/api/social/live/article/deletelist", new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // No loadOnError here: it steps back the list's page, and a delete loads no page.
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mView.hideLoading();
            }

            @Override
            public void onResponse(BaseRequestBean Bean) {
                // Reported as a success for any parsed response, with no check of its content.
                mView.delectSucceed();

            }
        }, params);

    }
}
