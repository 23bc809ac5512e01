/*
 * Fetches the selectable banks and passes the parsed BankListBean to the view's showBankList
 * without checking its code. No ut or other parameter is sent. onError is empty, so a transport
 * error leaves the view unchanged.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import com.garlavio.ds.des_app.DesConstants;
import com.garlavio.ds.des_app.bean.BankListBean;
import com.garlavio.p2p.okhttputils.OkHttpManager;

import java.util.HashMap;

import okhttp3.Request;

/**
 * Diction : 取可选的银行列表
 */
public class BankListPresenterImpl implements BankListPresenter {

    private BankListView mView;

    public BankListPresenterImpl(BankListView view) {
        mView = view;
    }

    @Override
    public void getBankList() {
        OkHttpManager.postAsyn(DesConstants.BANK_LIST, new OkHttpManager.ResultCallback<BankListBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(BankListBean response) {
                mView.showBankList(response);
            }
        }, new HashMap<String, String>());
    }
}
