/*
 * Sends the fan ranking and point-total requests for the ranking fragments and hands results back
 * to the VideoliveFragmentView given at construction. Each method builds a form parameter map,
 * adds the stored login token under "ut", and posts it asynchronously through OkHttpManager. The
 * callback then calls a setter on the view.
 */
package com.garlavio.p2p.live.audience.live.fans2.thisVideolive;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.live.audience.userPage.fans.SumUserPointBean;
import com.garlavio.p2p.okhttputils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class VideoliveFragmentPresenterImpl implements VideoliveFragmentPresenter{

    private VideoliveFragmentView videoliveFragmentView;

    public VideoliveFragmentPresenterImpl(VideoliveFragmentView videoliveFragmentView){
        this.videoliveFragmentView = videoliveFragmentView;
    }

    @Override
    public void getRanking(String anchorUserId, String vlId, String pageSize) {
        Map<String,String> params = new HashMap<>();
        params.put("anchorUserId",anchorUserId);
        params.put("vlId",vlId);
        params.put("pageSize",pageSize);
        // The token is read from application storage with null passed as the fallback value.
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT,null));
        OkHttpManager.postAsyn(Constants.FANS_RANKING_VIDEO, new OkHttpManager.ResultCallback<VideoliveBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(VideoliveBean response) {
                // Only a non-empty list reaches the view; errors, null replies and empty lists
                // leave the view showing what it had.
                if (response!=null&&response.data!=null&&response.data.size()>0){
                    videoliveFragmentView.setRanking(response.data);
                }
            }
        },params);
    }
    //获取总榜
    @Override
    public void getTotalRanking(String anchorUserId, String pageSize) {
        // Same endpoint as getRanking but without vlId, and the reply goes to the same setRanking
        // callback.
        Map<String,String> params = new HashMap<>();
        params.put("anchorUserId",anchorUserId);
        params.put("pageSize",pageSize);
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT,null));
        OkHttpManager.postAsyn(Constants.FANS_RANKING_VIDEO, new OkHttpManager.ResultCallback<VideoliveBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(VideoliveBean response) {
                if (response!=null&&response.data!=null&&response.data.size()>0){
                    videoliveFragmentView.setRanking(response.data);
                }
            }
        },params);
    }
    //获取用户总积分
    @Override
    public void getUserSumPoint(String anchorUserId) {
        Map<String,String> map = new HashMap<>();
        // Concatenation with an empty string turns the id into a string, including turning a null
        // id into "null".
        map.put("anchorUserId",""+anchorUserId);
        map.put("ut",OdyApplication.getValueByKey(Constants.USER_LOGIN_UT,null));
        OkHttpManager.postAsyn(Constants.USER_SUMPOINT, new OkHttpManager.ResultCallback<SumUserPointBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(SumUserPointBean response) {
                // The whole reply, not just its data, is passed to the view once data is present.
                if (response != null&&response.getData()!=null){
                    videoliveFragmentView.setSumPoint(response);
                }
            }
        },map);

    }
}
