/*
 * Drives reward claiming. getAddressList loads the user's shipping addresses and gives them to
 * initAddress. submitReward posts the reward id together with the chosen address id to
 * RECEIVE_REWARD. Both requests send the stored ut. Only a non-null reply with code "0" triggers
 * submitSuccessful, and server failures toast their message after the base handling.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.addressmanage.AddressListPresenterImpl;
import com.garlavio.p2p.addressmanage.bean.AddressBean;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 领取奖励：取收货地址列表，把奖励和选中的地址提交给服务端。
 */
public class PrizeImpl implements PrizePresenter {

    /** 领取奖励 */
    static final String RECEIVE_REWARD = "/api/my/reward/receive";

    private PrizeView mView;

    public PrizeImpl(PrizeView view) {
        mView = view;
    }

    @Override
    public void submitReward(String activityRewardId, String addressId) {
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        params.put("activityRewardId", activityRewardId);
        params.put("addressId", addressId);
        OkHttpManager.postAsyn(RECEIVE_REWARD, new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onFailed(String code, String msg) {
                // super.onFailed runs before the toast, so the base failure handling is kept.
                super.onFailed(code, msg);
                ToastUtils.showShort(msg);
            }

            @Override
            public void onResponse(BaseRequestBean response) {
                if (response != null && "0".equals(response.code)) {
                    mView.submitSuccessful();
                }
            }
        }, params);
    }

    @Override
    public void getAddressList() {
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        // Uses the address module's ADDRESS_LIST path, and hands any reply to initAddress without
        // checking its code.
        OkHttpManager.getAsyn(AddressListPresenterImpl.ADDRESS_LIST, params, new OkHttpManager.ResultCallback<AddressBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(AddressBean response) {
                mView.initAddress(response);
            }
        });
    }
}
