/*
 * Backs the article editor. getArticleDetail loads an existing article into the view for editing,
 * and uploadingPhotps sends one image file and passes the resulting address back. createArticle
 * and updateArticleDetail store the text and share save, which shows loading, posts, and reports
 * success only for code "0". The detail and save requests carry the stored ut; the upload sends
 * only the file under the part name "file".
 */
package com.garlavio.ds.des_app.myhomepager.marketing.article;

import com.garlavio.ds.des_app.DesConstants;
import com.garlavio.ds.des_app.myhomepager.marketing.articleinfo.ArticleInfoBean;
import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 写文章：取详情（编辑时）、上传图片、新建或更新（type 1 发表，0 存草稿）。
 */
public class NewArticlePressenterImrp implements NewArticlePressenter {

    private NewArticleView mView;

    public NewArticlePressenterImrp(NewArticleView view) {
        mView = view;
    }

    /**
     * Reads the ut at each call rather than caching it, so a ut stored after this presenter was
     * built is still used.
     */
    private static String ut() {
        return OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, "");
    }

    @Override
    public void createArticle(String title, String content, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("ut", ut());
        params.put("title", title);
        params.put("content", content);
        // type is sent as its decimal text; for example, 1 becomes "1".
        params.put("type", type + "");
        save(DesConstants.ARTICLE_CREATE, params);
    }

    @Override
    public void updateArticleDetail(String articleID, String title, String content, int type) {
        Map<String, String> params = new HashMap<>();
        params.put("ut", ut());
        // Update differs from create only by this id, which selects the article to overwrite.
        params.put("id", articleID);
        params.put("title", title);
        params.put("content", content);
        params.put("type", type + "");
        save(DesConstants.ARTICLE_UPDATE, params);
    }

    /**
     * Shared by create and update, so both get the same loading, toasts and success check.
     * Failures use failToast, and only code "0" calls uploadSucceed.
     */
    private void save(String url, Map<String, String> params) {
        mView.showLoading();
        OkHttpManager.postAsyn(url, new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.failToast("网络错误");
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtils.failToast(msg);
            }

            @Override
            public void onFinish() {
                mView.hideLoading();
            }

            @Override
            public void onResponse(BaseRequestBean response) {
                if ("0".equals(response.code)) {
                    mView.uploadSucceed();
                }
            }
        }, params);
    }

    @Override
    public void getArticleDetail(String articleID) {
        Map<String, String> params = new HashMap<>();
        params.put("ut", ut());
        params.put("id", articleID);
        OkHttpManager.postAsyn(DesConstants.ARTICLE_DETAIL, new OkHttpManager.ResultCallback<ArticleInfoBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(ArticleInfoBean response) {
                // A null data block leaves the editor untouched instead of passing null to
                // loadArticleInfo.
                if (response.getData() != null) {
                    mView.loadArticleInfo(response.getData());
                }
            }
        }, params);
    }

    /**
     * 上传成功后把图片地址交给界面；回复的 data 可以是地址本身、带 url 的对象或其数组。
     */
    @Override
    public void uploadingPhotps(String filePath) {
        // Loading opens here. It is closed by onFinish once the request is posted, or by the catch
        // below if postAsyn throws.
        mView.showLoading();
        try {
            OkHttpManager.postAsyn(DesConstants.UPLOAD_ONE_PHOTO, new OkHttpManager.ResultCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    ToastUtils.failToast("图片上传失败");
                }

                @Override
                public void onFinish() {
                    mView.hideLoading();
                }

                @Override
                public void onResponse(String response) {
                    // A null or empty address counts as a failed upload and shows the same toast
                    // as a transport error.
                    String url = photoUrl(response);
                    if (url != null && url.length() > 0) {
                        mView.getPhotos(url);
                    } else {
                        ToastUtils.failToast("图片上传失败");
                    }
                }
            }, new File(filePath), "file");
        } catch (IOException e) {
            mView.hideLoading();
            ToastUtils.failToast("图片上传失败");
        }
    }

    /**
     * Extracts the image address from the raw reply body. A code other than "0", or a body that is
     * not JSON, gives null. data is first unwrapped if it is an array (its first element is used,
     * and an empty array gives null). The result is then read as an object's url field or as a
     * plain string, and anything else gives null. For example,
     * {"code":"0","data":[{"url":"a.jpg"}]} unwraps to the object and returns "a.jpg".
     */
    private static String photoUrl(String body) {
        try {
            JSONObject reply = new JSONObject(body);
            if (!"0".equals(reply.optString("code"))) {
                return null;
            }
            Object data = reply.opt("data");
            if (data instanceof JSONArray) {
                data = ((JSONArray) data).length() > 0 ? ((JSONArray) data).get(0) : null;
            }
            if (data instanceof JSONObject) {
                // The null fallback makes a missing url field count as no address.
                return ((JSONObject) data).optString("url", null);
            }
            return data instanceof String ? (String) data : null;
        } catch (JSONException e) {
            return null;
        }
    }
}
