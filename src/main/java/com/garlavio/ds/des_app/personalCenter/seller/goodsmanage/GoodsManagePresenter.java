/*
 * Contract for loading seller goods: a paged recommended list, and a paged product search with
 * filters.
 */
package com.garlavio.ds.des_app.personalCenter.seller.goodsmanage;

public interface GoodsManagePresenter {
    void getRemmendGoodsData(int page, int pageSize);
    void getGoodsData(String keyWords, String sortWay, int page, int pageSize, String priceRange, String shoppingGuideJson, String navCategoryIds, String brandIds);

}
