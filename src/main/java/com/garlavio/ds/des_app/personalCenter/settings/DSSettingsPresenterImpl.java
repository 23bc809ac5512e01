/*
 * Serves the settings page. getUserInfo loads the avatar address, chechPsd reports the password
 * state, and getCertificateInfo loads certification data; these three send the stored ut. The
 * avatar change is a chain: uploadFile sends the image, uploadedUrl extracts its address, and
 * updateUserInfo posts it as headPicUrl. On code "0", the view then shows the new avatar.
 * updateUserInfo sends whatever map it is given.
 */
package com.garlavio.ds.des_app.personalCenter.settings;

import com.garlavio.ds.des_app.DesConstants;
import com.garlavio.ds.des_app.personalCenter.settings.personalinfo.CertificationBean;
import com.garlavio.ds.des_app.personalCenter.settings.personalinfo.UserInfoBean;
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
 * 设置页的请求：头像（取、上传后保存）、是否设置过密码、实名认证状态。
 */
public class DSSettingsPresenterImpl implements DSSettingsPresenter {

    /** 实名认证信息（ut） */
    public static final String CERTIFICATION_INFO = "/api/my/user/certificationInfo";

    private final DSSettingsView mView;

    public DSSettingsPresenterImpl(DSSettingsView view) {
        this.mView = view;
    }

    private static String ut() {
        return OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, "");
    }

    @Override
    public void getUserInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("ut", ut());
        OkHttpManager.getAsyn(DesConstants.GET_USER_INFO, params, new OkHttpManager.ResultCallback<UserInfoBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(UserInfoBean response) {
                // Any other code, or a missing data block, calls showHead(null), so each parsed
                // reply produces exactly one showHead call.
                if ("0".equals(response.code) && response.data != null) {
                    mView.showHead(response.data.headPicUrl);
                } else {
                    mView.showHead(null);
                }
            }
        });
    }

    /** 上传头像图片，拿到地址后保存为用户头像 */
    @Override
    public void uploadFile(String path) {
        // A null or empty path returns before any request and shows no toast.
        if (StringUtils.isEmpty(path)) {
            return;
        }
        try {
            OkHttpManager.postAsyn(DesConstants.UPLOAD_ONE_PHOTO, new OkHttpManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    ToastUtils.showShort("头像上传失败");
                }

                @Override
                public void onResponse(String response) {
                    String url = uploadedUrl(response);
                    if (StringUtils.isEmpty(url)) {
                        ToastUtils.showShort("头像上传失败");
                        return;
                    }
                    Map<String, String> params = new HashMap<>();
                    params.put("ut", ut());
                    params.put("headPicUrl", url);
                    // These params carry headPicUrl into updateUserInfo, which shows that same
                    // address once the server accepts it.
                    updateUserInfo(params);
                }
            }, new File(path), "file");
        } catch (IOException e) {
            ToastUtils.showShort("头像上传失败");
        }
    }

    /** 上传返回里的图片地址：data 为地址，或 data.url / data.filePath */
    private static String uploadedUrl(String response) {
        try {
            JSONObject json = new JSONObject(response);
            if (!"0".equals(json.optString("code"))) {
                return null;
            }
            JSONObject data = json.optJSONObject("data");
            // An object data wins: its url is used, falling back to filePath, and a missing field
            // yields "". Otherwise data is read as a string. For example,
            // {"code":"0","data":{"filePath":"p.jpg"}} returns "p.jpg". An empty result is treated
            // by uploadFile as a failed upload.
            return data != null ? data.optString("url", data.optString("filePath")) : json.optString("data");
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public void updateUserInfo(final Map<String, String> params) {
        // params is final because the callback reads headPicUrl from it after the reply. A
        // successful update without that key changes nothing on screen.
        OkHttpManager.postAsyn(DesConstants.UPDATE_USER_INFO, new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showShort("网络错误");
            }

            @Override
            public void onResponse(BaseRequestBean response) {
                if ("0".equals(response.code)) {
                    if (!StringUtils.isEmpty(params.get("headPicUrl"))) {
                        mView.showHead(params.get("headPicUrl"));
                    }
                } else {
                    // A reply with any code other than "0" shows the server's message field.
                    ToastUtils.showShort(response.message);
                }
            }
        }, params);
    }

    /** 是否设置过登录密码：data "0" 没有，"-1" 有 */
    @Override
    public void chechPsd() {
        Map<String, String> params = new HashMap<>();
        params.put("ut", ut());
        OkHttpManager.postAsyn(DesConstants.CHECK_PSD_IS_EXIST, new OkHttpManager.ResultCallback<CheckPsdBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(CheckPsdBean response) {
                // Any other code leaves the UI as it is.
                if ("0".equals(response.code)) {
                    mView.changeUIByPsd(response.data);
                }
            }
        }, params);
    }

    @Override
    public void getCertificateInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("ut", ut());
        // Sent as a GET here, while the profit presenter posts to the same path.
        OkHttpManager.getAsyn(CERTIFICATION_INFO, params, new OkHttpManager.ResultCallback<CertificationBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(CertificationBean response) {
                // initCertification receives null for any code other than "0", and the reply
                // itself only for "0".
                mView.initCertification("0".equals(response.code) ? response : null);
            }
        });
    }
}
