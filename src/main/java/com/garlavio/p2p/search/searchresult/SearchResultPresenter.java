/*
 * Presenter contract for search results: loading filtered, sorted listings, refreshing current
 * prices and adding items to the cart.
 */
package com.garlavio.p2p.search.searchresult;

public interface SearchResultPresenter {

    void getList(String search_KeyWord, String sortCode, int count, String isSameToken, String lowPrice, String highPrice, String prixDes, String levelValues);

    void getCurrentPrice(String SpuId);

    void addToCart(String mpId,int spuType);
}
