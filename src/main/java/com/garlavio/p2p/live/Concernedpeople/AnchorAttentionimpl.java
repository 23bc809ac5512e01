/*
 * Presenter that loads follow or fans lists and sends follow or unfollow requests. Each list
 * request posts pageSize 20, the page number, the anchor user id and the stored login token, and
 * it keeps the response in followBeanList before passing it to the view. chooseFollow and
 * choosefansinfo take an entry from that stored list by position and keep it in dataBean. They
 * then send an unfollow if its isFollow is 1 and a follow otherwise. On success the entry's flag
 * is changed in memory and the view is asked to Refresh. Because of this shared state, a choose
 * call is valid only after a list response has been stored.
 */
package com.garlavio.p2p.live.Concernedpeople;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class AnchorAttentionimpl implements AnchorAttentionPresenter {

    /**
     * Receives the loading, list, refresh and stop-refresh callbacks.
     */
    AnchorAttentionView aView;
    //整个列表数据
    followlist followBeanList;

//这一条数据
    followlist.Data.ListObj dataBean;

    public static final String companyId = "1";


    public AnchorAttentionimpl(AnchorAttentionView aView) {
        this.aView = aView;
    }

    //用户主播关注
    @Override
    public void proplelist(String anchorUserId, int pageNo) {
        // Values go as strings. ut falls back to "" when no login token is stored.
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "20");
        params.put("pageNo",""+pageNo);
        params.put("anchorUserId", anchorUserId);
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        // Loading is shown before the asynchronous post. Both callbacks hide it.
        aView.showLoading();
        OkHttpManager.postAsyn(Constants.PEOPLE_LIST, new OkHttpManager.ResultCallback<followlist>() {
            @Override
            public void onError(Request request, Exception e) {
                aView.hideLoading();
                // On failure the view gets no data, so the rows shown before stay, and only the
                // spinner is stopped.
                aView.StopRefresh();
            }

            @Override
            public void onResponse(followlist response) {
                aView.hideLoading();
                // Stored before the null checks, and this is the list that chooseFollow and
                // choosefansinfo index. It is passed to the view only when both the response and
                // getData() are non-null.
                followBeanList = response;
                if (followBeanList != null) {
                    if (null != followBeanList.getData()) {
                        aView.proplelist(followBeanList);
                    }
                }
            }
        }, params);

    }

    //用户粉丝
    @Override
    public void fansinfo(String anchorUserId, int pageNo) {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "20");
        params.put("pageNo",""+pageNo);
        params.put("anchorUserId", anchorUserId);
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        aView.showLoading();
        // Same as proplelist but posts to the fans endpoint and reports through fansinfo. It
        // writes the same field, so whichever list loaded last is the one the choose methods
        // index.
        OkHttpManager.postAsyn(Constants.FANS_INFO,new OkHttpManager.ResultCallback<followlist>(){
            @Override
            public void onError(Request request, Exception e) {
                aView.hideLoading();
                aView.StopRefresh();
            }

            @Override
            public void onResponse(followlist response) {
                aView.hideLoading();
                followBeanList = response;
                if (followBeanList != null) {
                    if (null != followBeanList.getData()) {
                        aView.fansinfo(followBeanList);
                    }
                }
            }
        },params);
    }

    //关注请求
    public void isfollow(String anchorUserId) {
        // Sends only the target id and the login token; no paging values.
        Map<String, String> params = new HashMap<>();

        params.put("anchorUserId", anchorUserId);
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        aView.showLoading();
        OkHttpManager.postAsyn(Constants.FANS_FOLLOW, new OkHttpManager.ResultCallback<IsFollow>() {
            @Override
            public void onError(Request request, Exception e) {

                // A failure changes neither dataBean nor the list and does not stop the swipe
                // spinner.
                aView.hideLoading();


            }

            @Override
            public void onResponse(IsFollow response) {
                aView.hideLoading();
                IsFollow bean = response;
                if (bean != null) {
                    // Success means a non-null response with non-null data. The toast, the flag
                    // change and the reload happen only then.
                    if (null != bean.getData()) {
                        ToastUtils.showShort("关注成功");
                        // dataBean is the entry taken from followBeanList's list, and the activity
                        // passed that same list to the adapter, so the row's state changes in
                        // memory before the reload arrives.
                        dataBean.setIsFollow(1);
                        aView.Refresh();
                    }

                }


            }
        }, params);
    }

    //取消关注
    public void isnotfollow(String anchorUserId) {
        // Mirror of isfollow for the unfollow endpoint; on success the flag is set to 0.
        Map<String, String> params = new HashMap<>();
        params.put("anchorUserId",anchorUserId);
        params.put("ut",OdyApplication.getValueByKey(Constants.USER_LOGIN_UT,""));
        aView.showLoading();
        OkHttpManager.postAsyn(Constants.FANS_ISNOTFOLLOW, new OkHttpManager.ResultCallback<FanCancelBean>() {
            @Override
            public void onError(Request request, Exception e) {
                aView.hideLoading();
            }

            @Override
            public void onResponse(FanCancelBean response) {
                aView.hideLoading();
                FanCancelBean bean = response;
if(bean!=null){
    if(null!=bean.getData()){
        ToastUtils.showShort("取消关注");
        dataBean.setIsFollow(0);
        aView.Refresh();
    }
}
            }
        }, params);
    }

    @Override
    public void chooseFollow(int postion) {

        // The position must fall inside the last stored list. For example, position 2 takes the
        // third entry, and a userId of 1005 becomes the string "1005".
        String anchorUserId = followBeanList.getData().getListObj().get(postion).getUserId() + "";
        dataBean = followBeanList.getData().getListObj().get(postion);
//        用户是否关注，1是关注 0是没关注  返回 主播id 去请求
        if (dataBean.getIsFollow() == 1) {
            isnotfollow(anchorUserId);

        } else {
            isfollow(anchorUserId);

        }
    }

    @Override
    public void choosefansinfo(int postion) {

        // Works the same as chooseFollow. The activity calls this one in the fans modes.
        String anchorUserId = followBeanList.getData().getListObj().get(postion).getUserId() + "";
        dataBean = followBeanList.getData().getListObj().get(postion);
//        用户是否关注，1是关注 0是没关注  返回 主播id 去请求
        if (dataBean.getIsFollow() == 1) {
            isnotfollow(anchorUserId);

        } else {
            isfollow(anchorUserId);

        }
    }
}
