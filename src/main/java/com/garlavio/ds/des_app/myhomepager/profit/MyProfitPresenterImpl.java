/*
 * Serves the profit page's four requests. getIncomeSummary posts the stored ut and passes the
 * summary to showIncomeSummary, and getCertificateInfo posts the ut and passes the certification
 * data to initCertification. getAdvertisementRecommend and getAd both GET the same ad endpoint
 * with parameters built by adParams, but handle replies differently. Only getAd and
 * getCertificateInfo show a loading indicator. Server-reported failures in the summary and
 * certification calls run the base handling first, then toast the message.
 */
package com.garlavio.ds.des_app.myhomepager.profit;

import com.garlavio.ds.des_app.DesConstants;
import com.garlavio.ds.des_app.bean.IncomeSummaryBean;
import com.garlavio.ds.des_app.personalCenter.settings.personalinfo.CertificationBean;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.FuncBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 我的收益页的请求：收益汇总、规则说明广告位、提现前的实名认证信息和提现说明广告位。
 */
public class MyProfitPresenterImpl implements MyProfitPresenter {

    /** 实名认证信息 */
    static final String CERTIFICATION_INFO = "/api/my/user/certificationInfo";
    /** 广告位所在页面 */
    private static final String AD_PAGE_CODE = "APP_HOME";

    private MyProfitView mView;

    public MyProfitPresenterImpl(MyProfitView view) {
        mView = view;
    }

    /**
     * Reads the ut at each request, so a newly stored ut is picked up.
     */
    private static String ut() {
        return OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, "");
    }

    @Override
    public void getIncomeSummary() {
        Map<String, String> params = new HashMap<>();
        params.put("ut", ut());
        OkHttpManager.postAsyn(DesConstants.INCOMESUMMARY, new OkHttpManager.ResultCallback<IncomeSummaryBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onFailed(String code, String msg) {
                // super.onFailed runs before the toast so that the base callback's failure
                // handling still happens.
                super.onFailed(code, msg);
                ToastUtils.showShort(msg);
            }

            @Override
            public void onResponse(IncomeSummaryBean response) {
                mView.showIncomeSummary(response);
            }
        }, params);
    }

    @Override
    public void getAdvertisementRecommend(String keyCodes) {
        OkHttpManager.getAsyn(Constants.AD_LIST_NEW, adParams(keyCodes), new OkHttpManager.ResultCallback<FuncBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(FuncBean response) {
                // Only a non-null reply with code "0" reaches setFuncData. Any other reply is
                // dropped without a message.
                if (response != null && "0".equals(response.code)) {
                    mView.setFuncData(response.data);
                }
            }
        });
    }

    @Override
    public void getAd(String presentation) {
        mView.showLoading();
        OkHttpManager.getAsyn(Constants.AD_LIST_NEW, adParams(presentation), new OkHttpManager.ResultCallback<FuncBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onFinish() {
                // super.onFinish runs ahead of hideLoading to keep the base callback's finish
                // handling.
                super.onFinish();
                mView.hideLoading();
            }

            @Override
            public void onResponse(FuncBean response) {
                // Unlike getAdvertisementRecommend, any reply goes to initAd without a code check.
                mView.initAd(response);
            }
        });
    }

    @Override
    public void getCertificateInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("ut", ut());
        // Loading opens before the post and is closed in onFinish.
        mView.showLoading();
        OkHttpManager.postAsyn(CERTIFICATION_INFO, new OkHttpManager.ResultCallback<CertificationBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onFailed(String code, String msg) {
                super.onFailed(code, msg);
                ToastUtils.showShort(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mView.hideLoading();
            }

            @Override
            public void onResponse(CertificationBean response) {
                // Passed through without a code check.
                mView.initCertification(response);
            }
        }, params);
    }

    /**
     * Builds the ad query. adCode carries the caller's code string unchanged, pageCode is fixed to
     * AD_PAGE_CODE, and platform is fixed to "3". A fresh map is made on each call, so two
     * requests never share parameters.
     */
    private static Map<String, String> adParams(String adCodes) {
        Map<String, String> params = new HashMap<>();
        params.put("adCode", adCodes);
        params.put("pageCode", AD_PAGE_CODE);
        params.put("platform", "3");
        return params;
    }
}
