/*
 * Runs the favourites screen's requests and reports the results to the DsCollectionView given at
 * construction. The two list calls share pageParams for the token and paging, and pass null to the
 * view on a transport error. del shows a loading state, then on a code of 0 shows a success toast
 * and asks the view to refresh.
 */
package com.garlavio.ds.des_app.myhomepager.collect;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.shoucang.MyShouCangListBean;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 我的收藏：收藏的商品、收藏的文章（分页）及取消收藏。
 */
public class DsCollectionImrp implements DsCollectionPressenter {

    private DsCollectionView mView;

    public DsCollectionImrp(DsCollectionView view) {
        mView = view;
    }

    /**
     * Builds the shared paging parameters: the stored token (empty when absent), the requested
     * page number and a fixed page size of 10.
     */
    private Map<String, String> pageParams(int pageNo) {
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        params.put("pageNo", pageNo + "");
        params.put("pageSize", "10");
        return params;
    }

    @Override
    public void favorticArticleList(int pageNo) {
        OkHttpManager.postAsyn("/api/my/favorite/articleList", new OkHttpManager.ResultCallback<CollectionArticleListBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // Passing null means the view is called on a transport error as well as on
                // success, and must accept a null bean.
                mView.actileList(null);
            }

            @Override
            public void onResponse(CollectionArticleListBean response) {
                mView.actileList(response);
            }
        }, pageParams(pageNo));
    }

    @Override
    public void selectlikeprodut(int pageNo) {
        OkHttpManager.postAsyn("/api/my/favorite/list", new OkHttpManager.ResultCallback<MyShouCangListBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mView.likeproct(null);
            }

            @Override
            public void onResponse(MyShouCangListBean response) {
                mView.likeproct(response);
            }
        }, pageParams(pageNo));
    }

    /**
     * ids 为逗号分隔的收藏 id（可带结尾逗号）；type 为收藏类型。成功后让界面重新加载。
     */
    @Override
    public void del(String id, int type) {
        // The ids string is sent unchanged; nothing here splits or trims it.
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        params.put("ids", id);
        params.put("type", type + "");
        // Loading is shown before the request and hidden in onFinish, not in each outcome
        // callback.
        mView.showLoading();
        OkHttpManager.postAsyn("/api/my/favorite/delete", new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onFailed(String code, String msg) {
                // Unlike BankCardPresenterImpl, this does not call super.onFailed; it only toasts
                // the server message.
                ToastUtils.showShort(msg);
            }

            @Override
            public void onFinish() {
                mView.hideLoading();
            }

            @Override
            public void onResponse(BaseRequestBean response) {
                // Only a code of "0" counts as success. Any other code reaching onResponse shows
                // nothing and triggers no refresh.
                if ("0".equals(response.code)) {
                    ToastUtils.sucessToast("操作成功");
                    mView.refsh();
                }
            }
        }, params);
    }
}
