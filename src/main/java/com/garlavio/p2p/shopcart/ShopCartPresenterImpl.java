/*
 * Loads the cart and turns the reply into ShopData rows for ShopCartView. Every cart edit goes
 * through change(), which adds the ut token, shows loading and reloads the list after the reply. A
 * "0" reply to an edit also posts an EventBus message with flag 10. With no ut, or on code "99",
 * the list becomes a single login-prompt row. Recommendations are loaded separately and handed to
 * the view as their own row list.
 */
package com.garlavio.p2p.shopcart;

import com.garlavio.p2p.Constants;
import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.OdyApplication;
import com.garlavio.p2p.data.EventbusMessage;
import com.garlavio.p2p.okhttputils.OkHttpManager;
import com.garlavio.p2p.productdetail.productdetail.frangment.productdetail.ProductFragment;
import com.garlavio.p2p.search.searchresult.popupwindow.ResultBean;
import com.garlavio.p2p.utils.StringUtils;
import com.garlavio.p2p.utils.ToastUtils;
import com.garlavio.p2p.views.basepopupwindow.PropertyBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Request;

/**
 * 购物车：列表、改数量、勾选、删除、清空失效商品、移入收藏、换赠品、推荐商品。
 * 改动成功后重新取列表，并通知首页刷新购物车角标（EventbusMessage flag 10）。
 */
public class ShopCartPresenterImpl implements ShopCartPresenter {

    public static final String CART_LIST = "/api/cart/list";
    public static final String CART_EDIT_NUM = "/api/cart/editItemNum";
    public static final String CART_CHECK = "/api/cart/editItemCheck";
    public static final String CART_REMOVE = "/api/cart/removeItem";
    public static final String CART_CLEAR_FAILURE = "/api/cart/clearFailure";
    public static final String CART_UPDATE_GIFT = "/api/cart/updateGift";

    /**
     * Set once in the constructor. Every callback reports to it.
     */
    private ShopCartView mView;

    public ShopCartPresenterImpl(ShopCartView view) {
        this.mView = view;
    }

    /**
     * Read fresh on each call, so a login or logout between requests is picked up.
     */
    private static String ut() {
        return OdyApplication.getValueByKey(Constants.USER_LOGIN_UT, "");
    }

    @Override
    public void shopCartData() {
        // With no ut, shows the login-prompt row and zero totals without sending any request.
        if (StringUtils.isEmpty(ut())) {
            List<ShopData> rows = new ArrayList<>();
            ShopData empty = new ShopData(ShopData.TYPE_EMPTY);
            empty.needLogin = true;
            rows.add(empty);
            mView.initProductData(rows, 0);
            mView.showTotal(0, 0);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("ut", ut());
        OkHttpManager.getAsyn(CART_LIST, params, new OkHttpManager.ResultCallback<ShopCartBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showShort("网络异常，请稍后重试");
            }

            @Override
            public void onResponse(ShopCartBean response) {
                List<ShopData> rows = new ArrayList<>();
                // "99" is handled like a missing login: the same single prompt row and zero
                // totals.
                if ("99".equals(response.code)) {
                    ShopData empty = new ShopData(ShopData.TYPE_EMPTY);
                    empty.needLogin = true;
                    rows.add(empty);
                    mView.initProductData(rows, 0);
                    mView.showTotal(0, 0);
                    return;
                }
                // Other codes, or a reply without data, return without touching the view, so the
                // previous rows stay.
                if (!"0".equals(response.code) || response.data == null) {
                    return;
                }
                if (response.data.products != null) {
                    for (ShopCartBean.Product product : response.data.products) {
                        ShopData row = new ShopData(ShopData.TYPE_PRODUCT);
                        row.product = product;
                        rows.add(row);
                    }
                }
                // Invalid products get a header row only when there is at least one. For example,
                // 2 valid and 1 invalid give: product, product, failure head, failure.
                if (response.data.failureProducts != null && !response.data.failureProducts.isEmpty()) {
                    rows.add(new ShopData(ShopData.TYPE_FAILURE_HEAD));
                    for (ShopCartBean.Product product : response.data.failureProducts) {
                        ShopData row = new ShopData(ShopData.TYPE_FAILURE);
                        row.product = product;
                        rows.add(row);
                    }
                }
                // When both lists are empty there is one TYPE_EMPTY row with needLogin false, the
                // plain empty-cart prompt.
                if (rows.isEmpty()) {
                    rows.add(new ShopData(ShopData.TYPE_EMPTY));
                }
                mView.initProductData(rows, response.data.isSelectAll);
                mView.showTotal(response.data.checkedNum, response.data.totalPrice);
            }
        });
    }

    @Override
    public void getRecommend() {
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", "10");
        // Asks for 10 products. The extra string argument joins "cart" with the path.
        OkHttpManager.getAsyn(Constants.PRODUCT_RECOMMMEND, params, "cart" + Constants.PRODUCT_RECOMMMEND, new OkHttpManager.ResultCallback<ResultBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(ResultBean response) {
                List<ShopData> rows = new ArrayList<>();
                // The head row is added only with a non-empty list. Otherwise the view still
                // receives an empty list.
                if ("0".equals(response.code) && response.data != null && response.data.productList != null
                        && !response.data.productList.isEmpty()) {
                    rows.add(new ShopData(ShopData.TYPE_RECOMMEND_HEAD));
                    for (ResultBean.ProductBean product : response.data.productList) {
                        ShopData row = new ShopData(ShopData.TYPE_RECOMMEND);
                        row.recommend = product;
                        rows.add(row);
                    }
                }
                mView.initRecommedData(rows);
            }
        });
    }

    @Override
    public void changeNum(String mpId, int num) {
        Map<String, String> params = new HashMap<>();
        params.put("mpId", mpId);
        params.put("num", String.valueOf(num));
        change(CART_EDIT_NUM, params);
    }

    @Override
    public void changeSpec(String mpId, String newMpId, int num) {
        Map<String, String> params = new HashMap<>();
        params.put("mpId", mpId);
        // Uses the same endpoint as changeNum. The extra newMpId moves the row to another spec
        // with the given count.
        params.put("newMpId", newMpId);
        params.put("num", String.valueOf(num));
        change(CART_EDIT_NUM, params);
    }

    @Override
    public void checkItem(String mpId, boolean checked) {
        Map<String, String> params = new HashMap<>();
        params.put("mpId", mpId);
        params.put("checked", checked ? "1" : "0");
        change(CART_CHECK, params);
    }

    @Override
    public void checkAll(boolean checked) {
        Map<String, String> params = new HashMap<>();
        // Same endpoint as checkItem, but without an mpId.
        params.put("checked", checked ? "1" : "0");
        change(CART_CHECK, params);
    }

    @Override
    public void deleteItems(String mpIds) {
        Map<String, String> params = new HashMap<>();
        params.put("mpIds", mpIds);
        change(CART_REMOVE, params);
    }

    @Override
    public void cleanFailure() {
        // Sends only ut, which change() adds.
        change(CART_CLEAR_FAILURE, new HashMap<String, String>());
    }

    @Override
    public void moveToFavorite(final String mpIds) {
        Map<String, String> params = new HashMap<>();
        params.put("mpIds", mpIds);
        params.put("ut", ut());
        // Favoriting is its own request. Only a "0" reply goes on to deleteItems, which removes
        // the items and reloads the list through change(). A failure shows the server message.
        OkHttpManager.postAsyn(ProductFragment.FAVORITE_ADD, new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showShort("网络异常，请稍后重试");
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtils.showShort(msg);
            }

            @Override
            public void onResponse(BaseRequestBean response) {
                if ("0".equals(response.code)) {
                    ToastUtils.showShort("已移入收藏");
                    deleteItems(mpIds);
                }
            }
        }, params);
    }

    @Override
    public void UpdateGift(String promotionId, String mpIds) {
        Map<String, String> params = new HashMap<>();
        params.put("promotionId", promotionId);
        // A null mpIds is sent as an empty string.
        params.put("mpIds", mpIds == null ? "" : mpIds);
        change(CART_UPDATE_GIFT, params);
    }

    @Override
    public void getProperty(String mpId) {
        Map<String, String> params = new HashMap<>();
        params.put("mpId", mpId);
        OkHttpManager.getAsyn(ProductFragment.PRODUCT_SPEC, params, new OkHttpManager.ResultCallback<PropertyBean>() {
            @Override
            public void onError(Request request, Exception e) {
            }

            @Override
            public void onResponse(PropertyBean response) {
                // The property window opens only on code "0". Network errors are silent.
                if ("0".equals(response.code)) {
                    mView.showPropertyWindow(response);
                }
            }
        });
    }

    /**
     * 改购物车：成功后刷新列表与角标，失败提示服务端的原因（如库存不足）
     */
    private void change(String url, Map<String, String> params) {
        // Writes ut into the caller's map, so the map passed in is changed.
        params.put("ut", ut());
        mView.showLoading();
        OkHttpManager.postAsyn(url, new OkHttpManager.ResultCallback<BaseRequestBean>() {
            @Override
            public void onError(Request request, Exception e) {
                ToastUtils.showShort("网络异常，请稍后重试");
            }

            @Override
            public void onFailed(String code, String msg) {
                ToastUtils.showShort(msg);
            }

            @Override
            public void onResponse(BaseRequestBean response) {
                // Only a successful edit posts flag 10. The list reloads on any reply, so the rows
                // match the server even after a rejected edit.
                if ("0".equals(response.code)) {
                    EventbusMessage message = new EventbusMessage();
                    message.flag = 10;
                    EventBus.getDefault().post(message);
                }
                shopCartData();
            }

            @Override
            public void onFinish() {
                // Hides the loading indicator shown at the start of change().
                mView.hideLoading();
            }
        }, params);
    }
}
