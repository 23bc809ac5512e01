/*
 * Loads the user's addresses by GET with the "ut" token, wrapping the request in the view's
 * loading indicator. Deleting an address and setting the default both go through change(), which
 * posts the id and token. On code "0" change() shows a toast and reloads the whole list, so the
 * view always redraws from the server. The view is the only state kept.
 */
package com.garlavio.p2p.addressmanage;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.addressmanage.bean.AddressBean;
import com.garlavio.p2p.addressmanage.bean.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 收货地址：列表、删除、设为默认
 */
public class AddressListPresenterImpl implements AddressListPresenter {

    public static final String ADDRESS_LIST = "/api/address/list";
    public static final String ADDRESS_DELETE = "/api/address/delete";
    public static final String ADDRESS_SET_DEFAULT = "/api/address/setDefault";

    private AddressListView mView;

    public AddressListPresenterImpl(AddressListView view) {
        this.mView = view;
    }

    /**
     * Read fresh for every request; the empty string is the fallback when no token is stored.
     */
    private static String ut() {
        return OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, "");
    }

    @Override
    public void getAddressList() {
        Map<String, String> params = new HashMap<>();
        params.put("ut", ut());
        mView.showLoading();
        OkHttpManager.getAsyn(ADDRESS_LIST, params, new OkHttpManager.ResultCallback<AddressBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showShort("网络异常，请稍后重试");
            }

            // Shows the server's message when the request reports a failure code.
            @Override
            public void onFailed(String code, String msg) {
                ToastUtils.showShort(msg);
            }

            @Override
            public void onResponse(AddressBean response) {
                // The whole reply bean goes to the view, not just its list.
                if ("0".equals(response.code)) {
                    mView.refreshAddresList(response);
                }
            }

            @Override
            public void onFinish() {
                mView.hideLoading();
            }
        });
    }

    @Override
    public void deleteAddress(String id) {
        change(ADDRESS_DELETE, id, "删除成功");
    }

    @Override
    public void setDefault(String id) {
        change(ADDRESS_SET_DEFAULT, id, "已设为默认地址");
    }

    /**
     * Shared by delete and set-default; only the endpoint and the success text differ.
     */
    private void change(String url, String id, final String success) {
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("ut", ut());
        // No loading is shown for the change itself; it appears only during the reload that
        // follows success.
        OkHttpManager.postAsyn(url, new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showShort("网络异常，请稍后重试");
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtils.showShort(msg);
            }

            @Override
            public void onResponse(BaseRequestBean response) {
                if ("0".equals(response.code)) {
                    ToastUtils.showShort(success);
                    // Reloads rather than editing the list locally, so a new default also clears
                    // the flag shown on the old one.
                    getAddressList();
                }
            }
        }, params);
    }
}
