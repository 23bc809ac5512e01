/*
 * Turns the screen's requests into asynchronous POST calls through OkHttpManager and hands each
 * parsed reply back to the EditBankCardView. Every request except the bank list carries the login
 * token stored under Constants.USER_LOGIN_UT, read with an empty-string default. Network errors
 * and server failures end in toasts or in hiding the loading indicator, and only onResponse
 * reaches the view's result methods. Loading is shown for the update, detail and verification-code
 * requests, but not for add or the bank list.
 */
package com.garlavio.ds.des_app.myhomepager.bankcard;

import com.garlavio.ds.des_app.bean.BankCardInfoBean;
import com.garlavio.ds.des_app.bean.BankListBean;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.login.login.IsRepeatPhoneBean;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class EditBankCardPresenterImpl implements EditBankCardPresenter {

    /**
     * View that receives every result and is called from the asynchronous callbacks.
     */
    private EditBankCardView mView;

    public EditBankCardPresenterImpl(EditBankCardView view) {
        mView = view;
    }

    @Override
    public void addBankCard(String cardNo, String bankId, String branchBankName, String branchBankProvinceCode, String branchBankCityCode,
                            String branchBankRegionCode, String cardholderName,String idCard) {

        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT,""));
        params.put("cardNo", cardNo);
        params.put("bankId", bankId);
        params.put("branchBankName", branchBankName);
        params.put("branchBankProvinceCode", branchBankProvinceCode);
        params.put("branchBankCityCode", branchBankCityCode);
        params.put("branchBankRegionCode", branchBankRegionCode);
        params.put("cardholderName", cardholderName);
        // Here idCard is always put, even when null, whereas updateBankCard puts it only when it
        // is non-null.
        params.put("idCard", idCard);
        OkHttpManager.postAsyn("/api/my/bank/add", new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showShort("网络错误");
            }

            @Override
            public void onFailed(String status, String msg) {
                super.onFailed(status, msg);
                ToastUtils.showShort(msg);
            }

            @Override
            public void onResponse(BaseRequestBean response) {
                mView.add(response);
            }
        }, params);
    }

    @Override
    public void updateBankCard(String bankCardId, String cardNo, String bankId, String branchBankName, String branchBankProvinceCode, String branchBankCityCode,
                               String branchBankRegionCode, String cardholderName, String captchas,String idCard) {
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT,""));
        params.put("bankCardId", bankCardId);
        params.put("cardNo", cardNo);
        params.put("bankId", bankId);
        params.put("branchBankName", branchBankName);
        params.put("branchBankProvinceCode", branchBankProvinceCode);
        params.put("branchBankCityCode", branchBankCityCode);
        params.put("branchBankRegionCode", branchBankRegionCode);
        params.put("cardholderName", cardholderName);
        params.put("captchas", captchas);
        // A null idCard, which the activity sends when the ID field is left empty, keeps the key
        // out of the request parameters.
        if(idCard != null){
            params.put("idCard",idCard);
        }
        mView.showLoading();
        OkHttpManager.postAsyn("/api/my/bank/update", new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showShort("网络错误");
            }

            @Override
            public void onFailed(String status, String msg) {
                super.onFailed(status, msg);
                ToastUtils.showShort(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mView.hideLoading();
            }

            @Override
            public void onResponse(BaseRequestBean response) {
                mView.update(response);
            }
        }, params);
    }


    @Override
    public void getBankCardInfo(String bankCardId) {
        // Loading is hidden on error and on response, which also follows a failure.
        mView.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("bankCardId", bankCardId);
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        OkHttpManager.postAsyn("/api/my/bank/detail.do", new OkHttpManager.ResultCallback<BankCardInfoBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mView.hideLoading();
            }

            @Override
            public void onFailed(String status, String msg) {
                super.onFailed(status, msg);
                ToastUtils.showShort(msg);
            }

            @Override
            public void onResponse(BankCardInfoBean response) {
                mView.hideLoading();
                mView.showBankCardInfo(response);
            }
        }, params);
    }

    @Override
    public void getVerifyCode(String mobile) {
        mView.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        // The code request goes to Constants.GET_CAPTCHA with the phone number shown on screen.
        String ut = OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, "");
        params.put("ut", ut);

        OkHttpManager.postAsyn(Constants.GET_CAPTCHA, new OkHttpManager.ResultCallback<IsRepeatPhoneBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mView.hideLoading();
            }

            @Override
            public void onFailed(String status, String msg) {
                super.onFailed(status, msg);
                ToastUtils.showShort(msg);
            }

            @Override
            public void onResponse(IsRepeatPhoneBean response) {
                mView.hideLoading();
                mView.showVerifyCode(response);
            }
        }, params);
    }

    @Override
    public void getBankList() {
        Map<String, String> params = new HashMap<>();
        // Errors are ignored and no onFailed is overridden, so a failed fetch leaves the
        // activity's bank list null and the bank picker inert.
        OkHttpManager.postAsyn("/api/my/bank/bankList.do", new OkHttpManager.ResultCallback<BankListBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(BankListBean response) {
                mView.showBankList(response);
            }
        }, params);
    }
}
