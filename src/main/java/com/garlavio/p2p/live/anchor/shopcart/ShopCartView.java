/*
 * Callback that receives the cart as two separate lists: usable products and failed products.
 */
package com.garlavio.p2p.live.anchor.shopcart;

import com.garlavio.p2p.live.anchor.shopbean.ShopCartNewBean;

import java.util.List;

/**
 * 购物车商品列表：可用商品和失效商品。
 */
public interface ShopCartView {
    void listSetData(List<ShopCartNewBean.ProductList> products, List<ShopCartNewBean.ProductList> failureProducts);
}
