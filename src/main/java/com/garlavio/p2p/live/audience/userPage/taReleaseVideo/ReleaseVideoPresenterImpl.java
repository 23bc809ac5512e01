/*
 * Builds the query for one page of an anchor's videos: anchor id, page number, a fixed page size
 * and the login token. It sends the query as an async GET and passes the response to the view only
 * when it is non-null with code "0". Errors and other codes are dropped, so the view gets no
 * callback for them.
 */
package com.garlavio.p2p.live.audience.userPage.taReleaseVideo;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class ReleaseVideoPresenterImpl implements ReleaseVideoPresenter {
    /**
     * Public and not final: any change applies to every later request.
     */
    public static int PAGE_SIZE = 10;
    private ReleaseVideoView releaseVideoView;

    public ReleaseVideoPresenterImpl(ReleaseVideoView releaseVideoView) {
        this.releaseVideoView = releaseVideoView;
    }

    @Override
    public void getReleaseVideoList(String anchorUserId,int pageNo) {
        Map<String, String> params = new HashMap<>();
        params.put("anchorUserId",anchorUserId);
        params.put("pageNo", "" + pageNo);
        params.put("pageSize", "" + PAGE_SIZE);
        // Read under the login key with a null default, so a missing token is sent as null.
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        OkHttpManager.getAsyn(Constants.VEDIO_HISTORY, params, new OkHttpManager.ResultCallback<MyVideoListBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(MyVideoListBean response) {
                if (response!=null&&response.code.equals("0")){
                    releaseVideoView.setReleaseVideoList(response);
                }
            }
        });

    }
}
