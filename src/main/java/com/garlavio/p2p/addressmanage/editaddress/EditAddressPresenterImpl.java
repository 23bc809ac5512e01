/*
 * Posts an address form to the server and reports the outcome to the view. saveAddress adds the
 * stored login token to the caller's map, picks the add or update path by whether an id is
 * present, shows loading and posts asynchronously. The callback toasts errors or failure messages.
 * On code "0" it toasts success and calls saveSuccess, and hiding the loading indicator is left to
 * onFinish.
 */
package com.garlavio.p2p.addressmanage.editaddress;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.addressmanage.bean.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.Map;

import okhttp3.Request;

public class EditAddressPresenterImpl implements EditAddressPresenter {

    public static final String ADDRESS_ADD = "/api/address/add";
    public static final String ADDRESS_UPDATE = "/api/address/update";

    private EditAddressView mView;

    public EditAddressPresenterImpl(EditAddressView view) {
        this.mView = view;
    }

    @Override
    public void saveAddress(Map<String, String> params) {
        // The caller's map is changed in place; with no stored token the "ut" value is an empty
        // string.
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        String url = StringUtils.isEmpty(params.get("id")) ? ADDRESS_ADD : ADDRESS_UPDATE;
        mView.showLoading();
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
                    ToastUtils.showShort("保存成功");
                    mView.saveSuccess();
                }
            }

            @Override
            public void onFinish() {
                mView.hideLoading();
            }
        }, params);
    }
}
