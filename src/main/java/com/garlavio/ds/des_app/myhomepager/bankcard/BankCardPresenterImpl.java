/*
 * Sends the bank card screen's requests and hands each parsed response to the BankCardView given
 * at construction. Every request is asynchronous, and the two card calls send the stored login
 * token ut. Results reach the view only through onResponse, and transport errors are dropped.
 * Deleting a card also shows the server's message when the call fails.
 */
package com.garlavio.ds.des_app.myhomepager.bankcard;

import com.garlavio.ds.des_app.DesConstants;
import com.garlavio.ds.des_app.bean.BankCardListBean;
import com.garlavio.ds.des_app.bean.BankListBean;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 银行卡列表页的请求：分页取卡、删除一张卡、取可选银行。
 */
public class BankCardPresenterImpl implements BankCardPresenter {

    private BankCardView mView;

    public BankCardPresenterImpl(BankCardView view) {
        mView = view;
    }

    @Override
    public void getBankCardList(int pageNo) {
        Map<String, String> params = new HashMap<>();
        // If no token is stored, an empty string is sent rather than leaving the parameter out.
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        // pageNo is sent as given with a fixed page size of 10, so each page covers at most 10
        // cards.
        params.put("pageNo", pageNo + "");
        params.put("pageSize", "10");
        OkHttpManager.postAsyn(DesConstants.BANKARCDLIST, new OkHttpManager.ResultCallback<BankCardListBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(BankCardListBean response) {
                // The response goes to the view unchecked, so showBankCardList decides what to do
                // with a missing data field.
                mView.showBankCardList(response);
            }
        }, params);
    }

    @Override
    public void deleteBankCard(String bankCardId) {
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        params.put("bankCardId", bankCardId);
        OkHttpManager.postAsyn(DesConstants.DELETE_BANKCARDINFO, new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onFailed(String code, String msg) {
                super.onFailed(code, msg);
                // Shows the server's failure message as a short toast, after the parent's own
                // handling.
                ToastUtils.showShort(msg);
            }

            @Override
            public void onResponse(BaseRequestBean response) {
                // The view receives the bare response and decides from it whether the card is
                // gone.
                mView.deleteBankCard(response);
            }
        }, params);
    }

    @Override
    public void getBankList() {
        // The bank list needs no token, so an empty parameter map is sent.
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
