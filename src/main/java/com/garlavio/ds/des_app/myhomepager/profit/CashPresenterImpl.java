/*
 * Presenter that turns each CashPresenter call into one asynchronous POST through OkHttpManager
 * and passes the parsed reply to the CashView. Every request carries the login token "ut", read
 * from application storage with an empty default. Only getBankCardList shows the loading
 * indicator, and both its callbacks and those of gerGegution hide it. Errors on the usable amount
 * and the fee preview are dropped, so the view keeps its earlier values. A failed withdrawal is
 * the only request that shows a message.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import com.garlavio.ds.des_app.bean.BankCardListBean;
import com.garlavio.ds.des_app.bean.ReguTionBean;
import com.garlavio.ds.des_app.bean.UserAbleWithDrawAmountBean;
import com.garlavio.ds.des_app.bean.WithDrawFeeBean;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.ToastUtils;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class CashPresenterImpl implements CashPresenter{
    private CashView mView;
    public CashPresenterImpl(CashView view) {
        this.mView = view;
    }

    @Override
    public void getBankCardList(int pageNo) {
        final Map<String,String> params= new HashMap<>();
        /**默认为用户信息 */
        params.put("ut",OdyApplication.getValueByKey(Constants.USER_LOGIN_UT,""));
        // The page number goes out as text, and the page size is fixed at 10, so page 1 brings at
        // most ten cards to the view.
        params.put("pageNo",pageNo+"");
        params.put("pageSize","10");
        // The indicator is hidden in both onError and onResponse, so it does not stay visible
        // after either outcome.
        mView.showLoading();
        OkHttpManager.postAsyn("/api/my/bank/list.do", new OkHttpManager.ResultCallback<BankCardListBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mView.hideLoading();
            }
            @Override
            public void onResponse(BankCardListBean response) {
                mView.hideLoading();
                mView.showBankCardList(response);
            }
        },params);
    }

    @Override
    public void gerGegution() {
        final Map<String,String> params= new HashMap<>();
        /**默认为用户信息 */
        params.put("ut",OdyApplication.getValueByKey(Constants.USER_LOGIN_UT,""));
        OkHttpManager.postAsyn("/api/seller/withdraw/regulation", new OkHttpManager.ResultCallback<ReguTionBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mView.hideLoading();
            }
            @Override
            public void onResponse(ReguTionBean response) {
                mView.hideLoading();
                // The rules reach the view only when the list is present and non-empty; otherwise
                // the screen keeps no adapter.
                if (response.data!=null&&response.data.regulationDescs!=null&&response.data.regulationDescs.size()>0){
                    mView.setReguition(response.data.regulationDescs);
                }

            }
        },params);
    }

    @Override
    public void getUseAbleWithdrawAmount() {
        final Map<String,String> params= new HashMap<>();
        /**默认为用户信息 */
        params.put("ut",OdyApplication.getValueByKey(Constants.USER_LOGIN_UT,""));
        OkHttpManager.postAsyn("/api/seller/withdraw/usableAmount.do", new OkHttpManager.ResultCallback<UserAbleWithDrawAmountBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }
            @Override
            public void onResponse(UserAbleWithDrawAmountBean response) {
                mView.useableWidthDrawAmount(response);
            }
        },params);
    }

    @Override
    public void getWithdrawFee(BigDecimal withdrawAmount) {
        final Map<String,String> params= new HashMap<>();
        /**默认为用户信息 */
        params.put("ut",OdyApplication.getValueByKey(Constants.USER_LOGIN_UT,""));
        // The amount is sent as BigDecimal text, for example "12.5".
        params.put("withdrawAmount",withdrawAmount+"");
        OkHttpManager.postAsyn("/api/seller/withdraw/calcFee.do", new OkHttpManager.ResultCallback<WithDrawFeeBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }
            @Override
            public void onResponse(WithDrawFeeBean response) {
                    mView.showWithdrawFee(response);
            }
        },params);
    }

    @Override
    public void applyWithdraw(String bankCardId, String withdrawAmount) {
        final Map<String,String> params= new HashMap<>();
        /**默认为用户信息 */
        params.put("ut",OdyApplication.getValueByKey(Constants.USER_LOGIN_UT,""));
        params.put("bankCardId",bankCardId);
        // The amount arrives already formatted by the screen, for example "0.5" for input ".5".
        params.put("withdrawAmount",withdrawAmount);
        OkHttpManager.postAsyn("/api/seller/withdraw/apply.do", new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // A transport error only shows this toast and does not call the view, so the
                // screen stays open for a retry.
                ToastUtils.showShort("网络异常，请稍后重试");
            }
            @Override
            public void onFailed(String code, String msg) {
                ToastUtils.showShort(msg);
            }
            @Override
            public void onResponse(BaseRequestBean response) {
                // The view closes the screen only when code is "0"; a refusal was shown by onFailed.
                mView.applywithdraw(response);
            }
        },params);
    }
}
