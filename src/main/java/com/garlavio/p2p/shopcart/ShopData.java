/*
 * One row of the cart list. type picks the ShoppingCartAdapter holder and decides which of the
 * other fields is read.
 */
package com.garlavio.p2p.shopcart;

import com.garlavio.p2p.search.searchresult.popupwindow.ResultBean;

/**
 * 购物车列表的一行：type 决定行的样子
 */
public class ShopData {

    /**
     * Reads product.
     */
    public static final int TYPE_PRODUCT = 1;
    /** 失效商品标题（带“清空失效商品”） */
    public static final int TYPE_FAILURE_HEAD = 5;
    /**
     * Invalid-product row, also reading product.
     */
    public static final int TYPE_FAILURE = 6;
    public static final int TYPE_RECOMMEND_HEAD = 7;
    /**
     * Reads recommend instead of product.
     */
    public static final int TYPE_RECOMMEND = 8;
    /** 购物车为空（或未登录）时的提示与“去逛逛” */
    public static final int TYPE_EMPTY = 99;

    /**
     * Returned as the view type. Any value without its own case uses the product layout.
     */
    public int type;
    public ShopCartBean.Product product;
    public ResultBean.ProductBean recommend;
    /** TYPE_EMPTY 时为 true 表示未登录 */
    public boolean needLogin;

    public ShopData(int type) {
        this.type = type;
    }
}
