/*
 * Contract with one call, which starts loading the favorite-product list.
 */
package com.garlavio.p2p.live.anchor.favorite;

/**
 * 取我收藏的商品。
 */
public interface FavoritePresenter {
    void getFavoriteProductList();
}
