/*
 * Issues the network calls behind the live cover screen and reports each outcome to the CoverView
 * passed to the constructor. Three of the methods build a parameter map carrying the logged-in
 * user's ut token, read from application storage; the upload sends the file instead. Each request
 * goes out asynchronously through OkHttpManager, and its callback either forwards the parsed bean
 * to the view or shows a toast. Only getLastLive drives the view's loading indicator, and only
 * upLoadingPicture reports failures to the view; createLive and getRecommendProdut do nothing on
 * transport errors.
 */
package com.garlavio.p2p.live.anchor.cover;

import android.text.TextUtils;
import android.util.Log;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.live.Endoflivevido.RecommdProdutBean;
import com.garlavio.p2p.live.audience.live.VideoDetailBean;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

@SuppressWarnings("ALL")
public class CoverPresenterImpl implements CoverPresenter {

    private CoverView mView;

    public CoverPresenterImpl(CoverView view) {
        mView=view;
    }

    @Override
    public void createLive(String liveTitle, String headPath, String mpIds, int createSource, String province) {
        Log.e("TAG","create live");
        Map<String, String> params = new HashMap<>();
        params.put("title", liveTitle);
        params.put("coverUrl", headPath);
        // The numeric cover source is sent as its decimal string, e.g. 2 becomes "2".
        params.put("coverSource", createSource + "");
        // location is left out entirely when province is null or empty, rather than being sent
        // blank.
        if (!TextUtils.isEmpty(province)) {
            params.put("location", province);
        }
        params.put("mpIds", mpIds);
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));

        OkHttpManager.postAsyn(Constants.CREATE_LIVE, new OkHttpManager.ResultCallback<CreatedLiveBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onFailed(String code, String msg) {
                super.onFailed(code, msg);
                // Server-reported failures show the server's own message.
                ToastUtils.showShort(msg);
            }

            @Override
            public void onResponse(CreatedLiveBean response) {
                // Only code "0" counts as created; any other code shows a generic network-failure
                // toast, and the view is not told.
                if (response.code.equals("0")){
                    mView.createSuccess(response);
                }else {
                    ToastUtils.showShort("网络出错，创建失败");
                }

            }
        }, params);
    }

    @Override
    public void upLoadingPicture(String filePath) {
        // A null path returns without any callback, so the view receives neither uploadSuccess nor
        // upLoadError.
        if (filePath == null) {
            return;
        }
        try {
            // The file is posted together with the key "file"; the result is parsed as an
            // UpLoadBean.
            OkHttpManager.postAsyn(Constants.PUT_OBJECT_WITH_FORM, new OkHttpManager.ResultCallback<UpLoadBean>() {
                @Override
                public void onError(Request request, Exception e) {
                    mView.upLoadError();
                }

                @Override
                public void onResponse(UpLoadBean response) {
                    // Here the code is numeric and must equal 0; a null response also counts as an
                    // error.
                    if (response != null && response.getCode() == 0){
                        mView.uploadSuccess(response);
                    }else {
                        mView.upLoadError();
                    }
                }
            }, new File(filePath), "file");

        } catch (IOException e) {
            // An IOException here is printed and reported to the view as an upload error.
            e.printStackTrace();
            mView.upLoadError();

        }
    }

    @Override
    public void getLastLive() {
        Map<String, String> params = new HashMap<>();
        // The loading indicator is shown before the request and is hidden in both onError and
        // onResponse.
        mView.showLoading();

        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT,null));

        OkHttpManager.getAsyn(Constants.LAST_VIDEOLIVE, params, new OkHttpManager.ResultCallback<VideoDetailBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mView.hideLoading();
            }

            @Override
            public void onResponse(VideoDetailBean response) {

                mView.hideLoading();
                // showLast runs only for code "0" with non-null data; any other response just
                // hides the indicator.
                if (response != null && null != response.data && "0".equals(response.code)) {
                    mView.showLast(response);
                }
            }
        });
    }

    @Override
    public void getRecommendProdut(String videoLiveId) {
        Map<String, String> map = new HashMap<>();
        // Recommended products are requested for the given live id, up to 50 per page.
        map.put("vlId",videoLiveId);
        map.put("pageSize","50");
        map.put("ut",OdyApplication.getValueByKey(Constants.USER_LOGIN_UT,null));
        OkHttpManager.getAsyn(Constants.RECOMMED_PRODUT, map, new OkHttpManager.ResultCallback<RecommdProdutBean>() {
            @Override
            public void onError(Request request, Exception e) {

            }

            @Override
            public void onResponse(RecommdProdutBean response) {
                // Unlike the other calls, this one does not check the code field; any non-null
                // data is passed to the view.
                if (response!=null&&response.getData()!=null){
                    mView.recommendProduct(response);
                }

            }
        });
    }

}
