/*
 * Builds and sends the search-list, live-price and add-to-cart requests for the search result
 * screen, and hands successful results back to a SearchResultView. getList turns the keyword,
 * sort, page and filter choices into query parameters and leaves out empty ones. It calls
 * showLoading before the call and hideLoading in onFinish, and passes only responses with code "0"
 * to initSearchList. getCurrentPrice sends a product-id list it builds by hand. addToCart posts
 * one unit with the stored login token, or opens login when no token is stored. Failures either
 * show a toast or are dropped without the view being told.
 */
package com.garlavio.p2p.search.searchresult;

import android.net.Uri;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.search.searchresult.popupwindow.ResultBean;
import com.garlavio.p2p.utils.JumpUtils;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * 搜索结果：按关键词/排序/筛选/品牌/价格/类目分页取商品（每页 20 个），取实时价格，加入购物车
 */
public class SearchResultPresenterImpl implements SearchResultPresenter {

    /**
     * Sent as pageSize on every list request, so pageNo counts in pages of 20 products.
     */
    public static final int PAGE_SIZE = 20;

    private SearchResultView mView;

    public SearchResultPresenterImpl(SearchResultView view) {
        this.mView = view;
    }

    /**
     * @param search_KeyWord 关键词
     * @param sortCode       排序方式（sortTypeCode）
     * @param count          页码，从 1 开始
     * @param isSameToken    属性筛选 JSON（括号已编码）
     * @param lowPrice       品牌 id，逗号分隔
     * @param highPrice      价格区间 "低-高"
     * @param prixDes        类目 id，逗号分隔
     * @param levelValues    促销 id，逗号分隔
     */
    @Override
    public void getList(String search_KeyWord, String sortCode, int count, String isSameToken, String lowPrice, String highPrice, String prixDes, String levelValues) {
        Map<String, String> params = new HashMap<>();
        if (!StringUtils.isEmpty(search_KeyWord)) {
            // Here only the keyword goes through Uri.encode; the other values are put into the map
            // as they were received.
            params.put("keyword", Uri.encode(search_KeyWord));
        }
        put(params, "sortType", sortCode);
        params.put("pageNo", String.valueOf(count));
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        put(params, "shoppingGuideJson", isSameToken);
        put(params, "brandIds", lowPrice);
        put(params, "priceRange", highPrice);
        put(params, "navCategoryIds", prixDes);
        put(params, "promotionIds", levelValues);
        // The token is added with params.put, not put, so the ut key is present even when the
        // stored value is empty.
        params.put("ut", OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, ""));
        mView.showLoading();
        OkHttpManager.getAsyn(Constants.GET_SEARCH_LIST, params, new OkHttpManager.ResultCallback<ResultBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showShort("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(ResultBean response) {
                // A response with any other code leaves the list as it was and gives the user no
                // message.
                if (response != null && "0".equals(response.code)) {
                    mView.initSearchList(response);
                }
            }

            @Override
            public void onFinish() {
                mView.hideLoading();
            }
        });
    }

    /** 空值不发 */
    private static void put(Map<String, String> params, String key, String value) {
        if (!StringUtils.isEmpty(value)) {
            params.put(key, value);
        }
    }

    /**
     * @param SpuId 逗号分隔的 mpId
     */
    @Override
    public void getCurrentPrice(String SpuId) {
        if (StringUtils.isEmpty(SpuId)) {
            return;
        }
        StringBuilder ids = new StringBuilder();
        // Example: "a, b" splits into "a" and " b", which are trimmed and quoted into "a","b". The
        // data value then becomes %7b%22mpIds%22:%5b%22a%22,%22b%22%5d%7d, which is
        // {"mpIds":["a","b"]} with braces, brackets and quotes percent-encoded.
        for (String id : SpuId.split(",")) {
            // A comma is written only before the second and later ids, so there is no leading or
            // trailing comma.
            if (ids.length() > 0) {
                ids.append(',');
            }
            ids.append('"').append(id.trim()).append('"');
        }
        Map<String, String> params = new HashMap<>();
        // {"mpIds":[..]}，括号按接口要求编码
        params.put("data", "%7b%22mpIds%22:%5b" + ids.toString().replace("\"", "%22") + "%5d%7d");
        OkHttpManager.getAsyn(Constants.PRODUCT_CURRENT_PRICE, params, new OkHttpManager.ResultCallback<CurrentProductCostBean>() {
            // A network error is ignored here, and the view is not called.
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(CurrentProductCostBean response) {
                // data is also checked, so the view's getCurrentPrice always receives a response
                // whose data is non-null.
                if (response != null && "0".equals(response.code) && response.data != null) {
                    mView.getCurrentPrice(response);
                }
            }
        });
    }

    /**
     * 加一件到购物车；未登录先去登录
     */
    @Override
    public void addToCart(String mpId, int spuType) {
        String ut = OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, "");
        // Without a token no request is sent; the "login" route key opens the login page, and the
        // item is not added here afterwards.
        if (StringUtils.isEmpty(ut)) {
            JumpUtils.ToActivity("login");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("mpId", mpId);
        // Each tap adds one unit; the response data is the number of items in the cart, which the
        // view gets through addSuccessful.
        params.put("num", "1");
        params.put("ut", ut);
        OkHttpManager.postAsyn(Constants.ADD_SHOPPING, new OkHttpManager.ResultCallback<CartCountBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showShort("网络异常，请稍后重试");
            }

            @Override
            public void onFailed(String code, String msg) {
                // When the server rejects the request, its own message is shown as is.
                ToastUtils.showShort(msg);
            }

            @Override
            public void onResponse(CartCountBean response) {
                if (response != null && "0".equals(response.code)) {
                    mView.addSuccessful(response.data);
                }
            }
        }, params);
    }

    /**
     * 加入购物车的返回：data 为购物车里的商品件数
     */
    public static class CartCountBean extends BaseRequestBean {
        public int data;
    }
}
