/*
 * Calls the scan history endpoints with the stored user token ut: addRecord posts one scanned
 * content, getHistory loads the list and clear deletes every record. getHistory and clear report
 * to the ScanHistoryView given in the constructor, toasting on network errors or with the server's
 * failure message, and call initHistory or cleared only when the response code is "0". addRecord
 * neither reads the view nor reports its outcome, so it is the one call usable with a null view.
 */
package com.garlavio.p2p.scanhistory;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 扫码记录：保存、列表、清空（按登录用户存在服务端）
 */
public class ScanHistoryImpl implements ScanHistoryPresenter {

    public static final String SCAN_ADD = "/api/scan/history/add";
    public static final String SCAN_LIST = "/api/scan/history/list";
    public static final String SCAN_CLEAR = "/api/scan/history/clear";

    /** 只记录、不显示结果时为 null */
    private final ScanHistoryView mView;

    public ScanHistoryImpl(ScanHistoryView view) {
        mView = view;
    }

    private static String ut() {
        // An empty string is sent when no token is stored.
        return OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, "");
    }

    @Override
    public void addRecord(String content) {
        // Logged-out users are skipped here without notice; getHistory and clear make no such
        // check.
        if (!OdyApplication.getValueByKey(Constants.LOGIN_STATE, false)) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ut", ut());
        params.put("content", content);
        // Both callbacks are empty, so a failed save is not reported anywhere.
        OkHttpManager.postAsyn(SCAN_ADD, new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(BaseRequestBean response) {
            }
        }, params);
    }

    @Override
    public void getHistory() {
        Map<String, String> params = new HashMap<>();
        params.put("ut", ut());
        // The loading indicator is shown before the request and hidden in onFinish.
        mView.showLoading();
        OkHttpManager.getAsyn(SCAN_LIST, params, new OkHttpManager.ResultCallback<ScanHistoryBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mView.showToast("网络异常，请稍后再试");
            }

            @Override
            public void onFailed(String code, String msg) {
                super.onFailed(code, msg);
                mView.showToast(msg);
            }

            @Override
            public void onResponse(ScanHistoryBean response) {
                // A response with any other code leaves the list as it was.
                if ("0".equals(response.code)) {
                    mView.initHistory(response);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                mView.hideLoading();
            }
        });
    }

    @Override
    public void clear() {
        Map<String, String> params = new HashMap<>();
        params.put("ut", ut());
        // Unlike getHistory, no loading indicator is shown while clearing.
        OkHttpManager.postAsyn(SCAN_CLEAR, new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mView.showToast("网络异常，请稍后再试");
            }

            @Override
            public void onFailed(String code, String msg) {
                super.onFailed(code, msg);
                mView.showToast(msg);
            }

            @Override
            public void onResponse(BaseRequestBean response) {
                // Only a "0" code lets the activity empty its list; any other code keeps the
                // records on screen.
                if ("0".equals(response.code)) {
                    mView.cleared();
                }
            }
        }, params);
    }
}
