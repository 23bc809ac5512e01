/*
 * Screen contract used by ShopCartPresenterImpl. It receives cart rows with the select-all flag,
 * recommendation rows, the checked totals and the spec window for one product.
 */
package com.garlavio.p2p.shopcart;

import com.garlavio.p2p.base.BaseView;
import com.garlavio.p2p.views.basepopupwindow.PropertyBean;

import java.util.List;

public interface ShopCartView extends BaseView {

    /**
     * @param data        购物车各行（商品、失效商品；为空时一行 TYPE_EMPTY）
     * @param isSelectAll 1 为全选
     */
    void initProductData(List<ShopData> data, int isSelectAll);

    void initRecommedData(List<ShopData> data);

    /** 勾选的件数与金额 */
    void showTotal(int checkedNum, double totalPrice);

    /**
     * Called only with a spec reply whose code was "0".
     */
    void showPropertyWindow(PropertyBean bean);
}
