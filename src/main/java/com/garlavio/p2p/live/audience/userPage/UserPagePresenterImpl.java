/*
 * Sends the profile page's network requests and reports the results to the UserPageView given at
 * construction. Each request posts the target user id as anchorUserId, together with the login
 * token ut read from OdyApplication with a null default. Callbacks decide by the response code,
 * where "0" means success. getUserInfo and followSomeone wrap their request in showLoading and
 * hideLoading, hiding on both error and response, while isnofollowSomeone shows no loading state.
 * Follow and unfollow both end in the view's followSomeone, with "1" or "0".
 */
package com.garlavio.p2p.live.audience.userPage;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.live.Concernedpeople.FanCancelBean;
import com.garlavio.p2p.live.reMen.ReMenBean;
import com.garlavio.p2p.okhttputils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class UserPagePresenterImpl implements UserPagePresenter {
    private UserPageView userPageView;

    public UserPagePresenterImpl(UserPageView userPageView) {
        this.userPageView = userPageView;
    }
    @Override
    public void getTaVideo() {
        Map<String, String> params = new HashMap();
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        OkHttpManager.getAsyn(Constants.RE_MEN, new OkHttpManager.ResultCallback<ReMenBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }
            @Override
            public void onResponse(ReMenBean response) {
                if (response != null && response.data != null)
                {

                }
            }
        });
    }

    @Override
    public void getUserInfo(String userId) {
        userPageView.showLoading();
        Map<String, String> params = new HashMap();
        // Concatenation turns a null id into the text "null" rather than leaving the key out.
        params.put("anchorUserId",""+userId);
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        OkHttpManager.postAsyn(Constants.USER_HOMEPAGE, new OkHttpManager.ResultCallback<UserPageBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // An error only hides the loader; the page keeps whatever it showed before.
                userPageView.hideLoading();
            }
            @Override
            public void onResponse(UserPageBean response) {
                userPageView.hideLoading();
                if (response != null) {
                    // Code "0" hands the bean to the view, and "99" asks the view to go to login.
                    // Other codes and a null response change nothing beyond hiding the loader.
                    if (response.code.equals("0")) {
                        userPageView.userInfo(response);
                    } else if (response.code.equals("99")) {
                        userPageView.toLogin();
                    }
                }
            }
        }, params);

    }

    @Override
    public void followSomeone(String anchorUserId) {
        userPageView.showLoading();
        Map<String, String> params = new HashMap();
        params.put("anchorUserId",""+anchorUserId);
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        OkHttpManager.postAsyn(Constants.FANS_FOLLOW, new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
                userPageView.hideLoading();
            }
            @Override
            public void onResponse(BaseRequestBean response) {
                userPageView.hideLoading();
                if (response != null && response.code.equals("0")) {
                    // Success is reported as "1" whatever the response body holds.
                    userPageView.followSomeone("1");
                }
            }
        }, params);
    }

    @Override
    public void isnofollowSomeone(String anchorUserId) {
        Map<String, String> params = new HashMap();
        params.put("anchorUserId",""+anchorUserId);
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        OkHttpManager.postAsyn(Constants.FANS_ISNOTFOLLOW, new OkHttpManager.ResultCallback<FanCancelBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }
            @Override
            public void onResponse(FanCancelBean response) {
                FanCancelBean bean=response;
                // Needs a non-null data part as well as code "0". On success the view restores the
                // follow label through "0"; errors and any other response are ignored.
                if (bean != null&&bean.getData()!=null&&response.code.equals("0")) {
                    userPageView.followSomeone("0");
                }
            }
        }, params);
    }
}
