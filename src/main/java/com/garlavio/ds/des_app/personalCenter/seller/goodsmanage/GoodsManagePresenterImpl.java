/*
 * Loads pages of seller goods over HTTP and hands the results to a GoodsManageView. Each call
 * builds a query map from the stored login value and the paging values, shows loading, and runs an
 * asynchronous GET. Results go to setGoodsData with flag 1 for the product search and 0 for the
 * recommended list, and a missing response or total sends 0 and null data. Network errors go to
 * noFaild(true), and onFinish hides loading.
 */
package com.garlavio.ds.des_app.personalCenter.seller.goodsmanage;

import android.util.Log;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class GoodsManagePresenterImpl implements GoodsManagePresenter {
    /**
     * Fixed at construction; every request callback reports to this view.
     */
    private GoodsManageView goodsManageView;

    public GoodsManagePresenterImpl(GoodsManageView goodsManageView) {
        this.goodsManageView = goodsManageView;
    }

    //根据搜索条件带参数获取商品列表和筛选器参数
    @Override
    public void getGoodsData(String keyWords, String sortWays, int page, int pageSizePager, String priceSection, String shoppingGuide, String navCategoryIds, String brandIds) {
        Map<String, String> map = new HashMap<>();
        map.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        map.put("pageNo", page + "");
        map.put("pageSize", pageSizePager + "");
        // A non-empty category id list replaces the keyword with an empty string. For example,
        // keyWords "shoe" with navCategoryIds "12" sends keyword "" and navCategoryIds "12".
        if (!StringUtils.isEmpty(navCategoryIds)) {
            map.put("keyword", "");
        } else {
            map.put("keyword", keyWords);
        }
        // Concatenating with "" means null arguments are sent as the text "null", not left out.
        map.put("brandIds", brandIds + "");
        map.put("priceRange", priceSection + "");
        map.put("sortTypes", sortWays + "");
        // guideJson is added only when it is non-empty, so the server sees no such key otherwise.
        if (!StringUtils.isEmpty(shoppingGuide)) {
            map.put("guideJson", shoppingGuide);
        }

        if (!StringUtils.isEmpty(navCategoryIds)) {
            map.put("navCategoryIds", navCategoryIds);
        } else {
            map.put("navCategoryIds", "");
        }
        Log.e("map", keyWords + "key   " + sortWays + "  sortType    " + shoppingGuide + "shoppingGuideJson   " + navCategoryIds);
        goodsManageView.showLoading();
        OkHttpManager.getAsyn("/api/seller/product/list", map, new OkHttpManager.ResultCallback<GoodsListBean>() {
            @Override
            public void onError(Request request, Exception e) {
                //错误后友好显示
                goodsManageView.setGoodsData(0, null, 1);

            }


            @Override
            public void onNetError() {
                super.onNetError();
                goodsManageView.noFaild(true);

            }

            @Override
            public void onResponse(GoodsListBean response) {

                // A page counts only when the response, its data and totalCount are all present.
                // The string total is parsed to int, so "37" becomes 37.
                if (response != null && response.data != null && response.data.totalCount != null) {
                    goodsManageView.setGoodsData(Integer.parseInt(response.data.totalCount + ""), response.data, 1);
                } else {
                    goodsManageView.setGoodsData(0, null, 1);
                }

            }

            @Override
            public void onFinish() {
                super.onFinish();
                goodsManageView.hideLoading();

            }
        });

    }

    @Override
    public void getRemmendGoodsData(int page, int pageSize) {
        Map<String, String> map = new HashMap<>();
        map.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, null));
        map.put("pageNo", page + "");
        map.put("pageSize", pageSize + "");
        goodsManageView.showLoading();
        OkHttpManager.getAsyn("/api/seller/product/recoList", map, new OkHttpManager.ResultCallback<GoodsListBean>() {
            @Override
            public void onError(Request request, Exception e) {
                // On a transport error this path hides loading here as well as in onFinish, then
                // reports an empty recommended result.
                goodsManageView.hideLoading();
                goodsManageView.setGoodsData(0, null, 0);
            }


            @Override
            public void onResponse(GoodsListBean response) {
                // Same check as the search path, but reported with flag 0 for the recommended
                // list.
                if (response != null && response.data != null && response.data.totalCount != null) {
                    goodsManageView.setGoodsData(Integer.parseInt(response.data.totalCount + ""), response.data, 0);

                } else {
                    goodsManageView.setGoodsData(0, null, 0);
                }
            }

            @Override
            public void onNetError() {
                super.onNetError();
                goodsManageView.noFaild(true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                goodsManageView.hideLoading();
            }
        });
    }

}
