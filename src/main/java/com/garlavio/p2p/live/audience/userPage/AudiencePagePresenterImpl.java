/*
 * Sends requests for the user-page screen and passes the results to an AudiencePageView.
 * getUserInfo shows loading, posts the stored login token to the homepage endpoint, and hides
 * loading on both error and response. It then hands a code "0" reply to userInfo or a code "99"
 * reply to toLogin.
 */
package com.garlavio.p2p.live.audience.userPage;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.live.reMen.ReMenBean;
import com.garlavio.p2p.okhttputils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class AudiencePagePresenterImpl implements AudiencePagePresenter {
    private AudiencePageView userPageView;

    public AudiencePagePresenterImpl(AudiencePageView userPageView) {
        this.userPageView = userPageView;
    }


    //查看ta的视频
    @Override
    public void getTaVideo() {
        Map<String, String> params = new HashMap<>();
        // The token is read from stored app values with null as the default, so a user who is not
        // logged in sends a null "ut".
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        OkHttpManager.getAsyn(Constants.RE_MEN, params, new OkHttpManager.ResultCallback<ReMenBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(ReMenBean response) {
                if (response != null && response.data != null) {
                }
            }
        });
    }

    //获得主播首页信息
    @Override
    public void getUserInfo() {
        // showLoading is balanced by hideLoading in both callbacks, so the indicator is cleared
        // whether the request fails or succeeds.
        userPageView.showLoading();
        Map<String, String> params = new HashMap<>();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        OkHttpManager.postAsyn(Constants.USER_HOMEPAGE, new OkHttpManager.ResultCallback<UserPageBean>() {
            @Override
            public void onError(Request request, Exception e) {
                userPageView.hideLoading();
            }

            @Override
            public void onResponse(UserPageBean response) {
                userPageView.hideLoading();
                if (response != null) {
                    // Only codes "0" and "99" lead to further action. A null response, or any
                    // other code, hides loading and does nothing more.
                    if (response.code.equals("0")) {
                        userPageView.userInfo(response);
                    } else if (response.code.equals("99")) {
                        userPageView.toLogin();
                    }
                }
            }
        }, params);
    }

}
