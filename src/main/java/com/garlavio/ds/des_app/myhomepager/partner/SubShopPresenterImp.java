/*
 * Sends the sub-list request as an asynchronous GET through OkHttpManager and passes each parsed
 * list to the SubShopView given at construction. Its parameters are those of the partner list plus
 * the parent's "distributorId". Replies with any null layer are dropped.
 */
package com.garlavio.ds.des_app.myhomepager.partner;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class SubShopPresenterImp implements SubShopPresenter {

    private SubShopView mView;

    public SubShopPresenterImp(SubShopView view) {
        mView = view;
    }

    @Override
    public void querySubList(int level, String queryCondition, String id, int pageNo, int
            pageSize) {
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        // The filter is sent only when StringUtils.isEmpty reports it non-empty.
        if (!StringUtils.isEmpty(queryCondition)) {
            params.put("queryCondition", queryCondition);
        }
        params.put("level", String.valueOf(level));
        // This is the id taken from the SubShopActivity intent.
        params.put("distributorId", id);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        OkHttpManager.getAsyn("/api/seller/distributor/querySubList", params, new OkHttpManager
                .ResultCallback<DistributorListBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(DistributorListBean response) {
                // All three layers are checked, so the view never receives a null list.
                if (response == null || response.data == null ||
                        response.data.data == null) {
                    return;
                }
                mView.setDistributerAdapter(response.data.data);
            }
        });
    }
}
