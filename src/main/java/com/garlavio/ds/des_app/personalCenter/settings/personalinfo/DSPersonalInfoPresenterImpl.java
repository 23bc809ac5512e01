/*
 * Sends the personal-info page's three requests (load the profile, upload an avatar image, save
 * edited fields) and reports each result to the DSPersonalInfoView given to the constructor. Every
 * call is asynchronous through OkHttpManager. A success goes to a view callback and a failure
 * becomes a short toast. The upload only hands the image address to the view, and updateUserInfo
 * posts whatever map the caller builds.
 */
package com.garlavio.ds.des_app.personalCenter.settings.personalinfo;

import com.garlavio.ds.des_app.DesConstants;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 个人信息页的请求：取用户信息、上传头像、保存修改。
 */
public class DSPersonalInfoPresenterImpl implements DSPersonalInfoPresenter {

    private final DSPersonalInfoView mView;

    public DSPersonalInfoPresenterImpl(DSPersonalInfoView view) {
        this.mView = view;
    }

    @Override
    public void getUserInfo() {
        Map<String, String> params = new HashMap<>();
        // The login token is read from app storage on each call; when none is stored the default
        // empty string is sent.
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        OkHttpManager.getAsyn(DesConstants.GET_USER_INFO, params, new OkHttpManager.ResultCallback<UserInfoBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showShort("网络错误");
            }

            @Override
            public void onResponse(UserInfoBean response) {
                // A code of "0" marks success, but a success without data is treated like a
                // failure and shows the server message instead.
                if ("0".equals(response.code) && response.data != null) {
                    mView.initUserInfo(response.data);
                } else {
                    ToastUtils.showShort(response.message);
                }
            }
        });
    }

    /** 上传头像图片，地址交给页面，保存时一起提交 */
    @Override
    public void uploadFile(String filePath) {
        // An empty path returns quietly: no request is made and no toast is shown.
        if (StringUtils.isEmpty(filePath)) {
            return;
        }
        // The File variant of postAsyn is declared to throw IOException, so a failure to start the
        // upload shows the same toast as a failed response.
        try {
            OkHttpManager.postAsyn(DesConstants.UPLOAD_ONE_PHOTO, new OkHttpManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    ToastUtils.showShort("头像上传失败");
                }

                @Override
                public void onResponse(String response) {
                    // The body is taken as a raw String and parsed by uploadedUrl, because the
                    // address can come back in more than one shape.
                    String url = uploadedUrl(response);
                    if (StringUtils.isEmpty(url)) {
                        ToastUtils.showShort("头像上传失败");
                    } else {
                        mView.getPhotoPath(url);
                    }
                }
            }, new File(filePath), "file");
        } catch (IOException e) {
            ToastUtils.showShort("头像上传失败");
        }
    }

    /** 上传返回里的图片地址：data 为地址，或 data.url / data.filePath */
    private static String uploadedUrl(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Any code other than "0" yields null, which the caller treats as a failed upload.
            if (!"0".equals(json.optString("code"))) {
                return null;
            }
            JSONObject data = json.optJSONObject("data");
            // Examples: {"code":"0","data":{"url":"a"}} gives "a";
            // {"code":"0","data":{"filePath":"b"}} gives "b" because url is missing;
            // {"code":"0","data":"c"} gives "c" because optJSONObject returns null for a string.
            // If data is absent, or is an object with neither key, the result is "" and the caller
            // toasts a failure.
            return data != null ? data.optString("url", data.optString("filePath")) : json.optString("data");
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void updateUserInfo(Map<String, String> map) {
        // Unlike getUserInfo, no ut is added here, so the map is posted exactly as the caller
        // passed it.
        OkHttpManager.postAsyn(DesConstants.UPDATE_USER_INFO, new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showShort("网络错误");
            }

            @Override
            public void onResponse(BaseRequestBean response) {
                if ("0".equals(response.code)) {
                    ToastUtils.showShort("保存成功");
                    // Only a successful save closes the page; on failure the user stays on the
                    // form with the server message.
                    mView.finishActivity();
                } else {
                    ToastUtils.showShort(response.message);
                }
            }
        }, map);
    }
}
