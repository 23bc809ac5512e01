/*
 * Loads category data over asynchronous HTTP and pushes the results into a ClassificationView.
 * getCategory fetches the top-level list and brackets it with a loading indicator. getSecCategory
 * fetches the children of one category by id. In both requests, network failures go to
 * showNetError and only successful responses are forwarded.
 */
package com.garlavio.p2p.classesification;

import com.garlavio.p2p.classesification.Bean.Category;
import com.garlavio.p2p.classesification.Bean.SecCategoryBean;
import com.garlavio.p2p.okhttputils.OkHttpManager;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class ClassificationPresenterImpl implements ClassificationPresenter {

    public static final String CATEGORY_LIST = "/api/category/list";
    public static final String CATEGORY_CHILDREN = "/api/category/children";

    private ClassificationView mView;

    public ClassificationPresenterImpl(ClassificationView view) {
        this.mView = view;
    }

    @Override
    public void getCategory() {
        mView.showLoading();
        // hideLoading sits in onFinish rather than in onError or onResponse, so the indicator
        // shown above is cleared after both success and failure.
        OkHttpManager.getAsyn(CATEGORY_LIST, new OkHttpManager.ResultCallback<Category>() {
            @Override
            public void onError(Request request, Exception e) {
                mView.showNetError();
            }

            @Override
            public void onResponse(Category response) {
                // A null body or any code other than "0" is dropped silently: no view method runs,
                // so the view neither updates nor shows an error.
                if (response != null && "0".equals(response.code)) {
                    mView.initCategory(response);
                }
            }

            @Override
            public void onFinish() {
                mView.hideLoading();
            }
        });
    }

    @Override
    public void getSecCategory(String categoryId) {
        Map<String, String> params = new HashMap<>();
        params.put("categoryId", categoryId);
        OkHttpManager.getAsyn(CATEGORY_CHILDREN, params, new OkHttpManager.ResultCallback<SecCategoryBean>() {
            @Override
            public void onError(Request request, Exception e) {
                mView.showNetError();
            }

            @Override
            public void onResponse(SecCategoryBean response) {
                if (response != null && "0".equals(response.code)) {
                    mView.initSecCategory(response);
                }
            }
        });
    }
}
