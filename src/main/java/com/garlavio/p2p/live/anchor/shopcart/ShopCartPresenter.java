/*
 * Contract with one call, which starts loading the cart products.
 */
package com.garlavio.p2p.live.anchor.shopcart;

/**
 * 取购物车里的商品。
 */
public interface ShopCartPresenter {
    void getShopCartProductList();
}
