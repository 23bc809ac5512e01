/*
 * Fetches the signed-in user's score account and one page of score history, and pushes each result
 * into a MyScoreView. Both requests send the saved login token as "ut", read with an empty-string
 * default. They go out through OkHttpManager.postAsyn, so results reach the view only later, from
 * the response callbacks. An error callback leaves the view untouched.
 */
package com.garlavio.ds.des_app.personalCenter.myscore;

import com.garlavio.ds.des_app.App;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.okhttputils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class MyScorePresenterImpl implements MyScorePresenter
{

    /**
     * Receives every result; the constructor sets it once and nothing replaces it.
     */
    private MyScoreView myScoreView;

    public MyScorePresenterImpl(MyScoreView myScoreView)
    {
        this.myScoreView = myScoreView;
    }


    /**
     * 获取我的账户积分
     */
    @Override
    public void getAccountScore()
    {

        Map<String, String> params = new HashMap<>();
        params.put("ut", App.getValueByKey(Constants.USER_LOGIN_UT, ""));

        OkHttpManager.postAsyn("/api/my/point/account", new OkHttpManager.ResultCallback<AccountScoreBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(AccountScoreBean response) {

                // A reply without data is dropped, so the view keeps whatever account score it
                // showed before.
                if (response != null && response.data != null){
                    myScoreView.setAccountScore(response.data);
                }

            }
        },params);
    }

    /**
     * 获取积分列表
     *
     * @param pageSize        每页数量
     * @param pageNo          页码
     * @param pointStatus    积分状态
     */
    @Override
    public void getScoreList(int pageSize, int pageNo, int pointStatus)
    {

        Map<String, String> params = new HashMap<>();
        params.put("ut", App.getValueByKey(Constants.USER_LOGIN_UT, ""));
        // The map holds only strings, so numbers go as decimal text; for example, pageNo 2 is sent
        // as "2".
        params.put("pageSize", pageSize + "");
        params.put("pageNo", pageNo + "");
        params.put("pointStatus", pointStatus + "");

        OkHttpManager.postAsyn("/api/my/point/list", new OkHttpManager.ResultCallback<MyScoreListBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(MyScoreListBean response) {

                // A missing level and an empty list both reach the view as null, so a page with
                // zero rows calls setSocreListData(null) and the view must treat null as no data.
                if (response != null && response.data != null && response.data.data != null && response.data.data.size() > 0){
                    myScoreView.setSocreListData(response.data.data);
                } else {
                    myScoreView.setSocreListData(null);
                }

            }
        },params);
    }
}
