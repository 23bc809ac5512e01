/*
 * Loads the user's favorite products and passes them to the FavoriteView. Each response replaces
 * mProductList with a fresh list. Only code "0" with a non-empty data list reaches listSetData,
 * any other code shows the server message, and a null response or null code is ignored.
 */
package com.garlavio.p2p.live.anchor.favorite;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

@SuppressWarnings("ALL")
public class FavoritePresenterImpl implements FavoritePresenter {

    private FavoriteView mView;
    private List<FavoriteBean.Product> mProductList;

    public FavoritePresenterImpl(FavoriteView view) {
        mView = view;
    }

    @Override
    public void getFavoriteProductList() {
        Map<String, String> params = new HashMap<>();
        // The request carries a fixed companyId of "200" alongside the ut token.
        params.put("companyId", "200");
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));

        OkHttpManager.getAsyn(Constants.FAVORITE_SHOP, params, new OkHttpManager.ResultCallback<FavoriteBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // Transport errors pass the exception's string form to showToast.
                mView.showToast(e.toString());

            }

            @Override
            public void onResponse(FavoriteBean response) {
                mProductList = new ArrayList<>();
                if (response == null || response.getCode() == null) {
                    return;
                }
                if (response.getCode().equals("0")) {
                    // An empty or missing list means listSetData is not called at all.
                    if (response.getData().getData() != null && response.getData().getData().size() > 0) {
                        mProductList.addAll(response.getData().getData());
                        mView.listSetData(mProductList);
                    }
                } else {
                    mView.showToast(response.getMessage());
                }
            }
        });

    }
}
