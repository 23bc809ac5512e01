/*
 * Loads the two things the share-code page needs and passes each one to QrView. getShopInfo sends
 * a GET to SHOP_INFO and calls initShopInfo; getShare posts to Constants.SHARE_INFO and calls
 * initShareInfo. Both send the stored login token as ut, and an empty string when no token is
 * stored. The two requests are independent, so their results may arrive in either order. A null or
 * failed response makes no view call.
 */
package com.garlavio.ds.home.qrcode;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.base.ShopInfoBean;
import com.garlavio.p2p.okhttputils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 分享码页面：店铺信息和店铺的分享链接
 */
public class QrImpl implements QrPresenter {

    /** 当前用户的店铺信息 */
    public static final String SHOP_INFO = "/api/seller/shop/info";

    private final QrView mView;

    public QrImpl(QrView view) {
        mView = view;
    }

    @Override
    public void getShopInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        OkHttpManager.getAsyn(SHOP_INFO, params, new OkHttpManager.ResultCallback<ShopInfoBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(ShopInfoBean response) {
                if (response != null) {
                    mView.initShopInfo(response);
                }
            }
        });
    }

    /** 店铺（主页）分享：与分享面板的类型 1 同一接口 */
    @Override
    public void getShare() {
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        params.put("type", "1");
        params.put("paramId", "");
        // postAsyn takes the callback before the parameter map, the reverse of getAsyn's argument
        // order.
        OkHttpManager.postAsyn(Constants.SHARE_INFO, new OkHttpManager.ResultCallback<ShareInfoBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(ShareInfoBean response) {
                if (response != null) {
                    mView.initShareInfo(response);
                }
            }
        }, params);
    }
}
