package com.garlavio.p2p.live.audience.userPage.fans;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * Sends the two requests behind the ranking page and hands the parsed replies to the view. Each
 * call adds the anchor id and the stored "ut" login value as parameters, shows loading, and hides
 * it in both callbacks. Replies go to the view only when they carry data, so the view never gets
 * an empty result.
 */
public class FansRankingPresenterImpl implements FansRankingPresenter{
    private FansRankingView mView;
    /**
     * Sent as pageSize with the ranking request.
     */
    public static int PAGE_SIZE=10;

    public FansRankingPresenterImpl(FansRankingView mView) {
        this.mView = mView;
    }

    @Override
    public void getFansRankingData(String anchorId) {
        Map<String ,String > map = new HashMap <String ,String>();

        // anchorId + "" turns a null id into the text "null", not a missing parameter.
        map.put("anchorUserId",anchorId+"");
        map.put("pageSize", PAGE_SIZE + "");
        map.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT,null));

        mView.showLoading();
        // A GET request; on error only the loading state is cleared, and the view's list is not
        // changed.
        OkHttpManager.getAsyn(Constants.FANS_RANKING_VIDEO, map, new OkHttpManager.ResultCallback<FansRankingBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mView.hideLoading();
            }

            @Override
            public void onResponse(FansRankingBean response) {
                mView.hideLoading();
                // An empty or missing list is dropped, so the header-only list stays on screen.
                if (response != null && response.data != null && response.data.size() > 0) {
                    mView.setFansRankingData(response);
                }
            }
        });
    }

    /**
     * 获取当前登录用户信息
     *
     * @param anchorUserId
     */
    @Override
    public void getUserSumPoint(String anchorUserId) {
        Map<String ,String > map = new HashMap <String ,String>();

        map.put("anchorUserId", anchorUserId + "");
        map.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        // Each request shows loading separately, and each hides it when it ends.
        mView.showLoading();
        // This one is a POST, with the parameter map passed after the callback.
        OkHttpManager.postAsyn(Constants.USER_SUMPOINT,new OkHttpManager.ResultCallback<SumUserPointBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mView.hideLoading();
            }
            @Override
            public void onResponse(SumUserPointBean response) {
                mView.hideLoading();
                if (response != null && response.getData() != null) {
                    mView.sumUserPoint(response);
                }
            }
        }, map);
    }

}
