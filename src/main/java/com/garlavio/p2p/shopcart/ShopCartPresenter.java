/*
 * Cart operations a view can trigger. They cover loading the cart and recommendations, editing
 * counts, specs, checks and gifts, and removing or favoriting items.
 */
package com.garlavio.p2p.shopcart;

public interface ShopCartPresenter {

    void shopCartData();

    void getRecommend();

    /**
     * num is the new total count for mpId, not a delta.
     */
    void changeNum(String mpId, int num);

    /** 把购物车里 mpId 这一行改成同系列的 newMpId、数量 num */
    void changeSpec(String mpId, String newMpId, int num);

    void checkItem(String mpId, boolean checked);

    void checkAll(boolean checked);

    /** mpIds 逗号分隔 */
    void deleteItems(String mpIds);

    void cleanFailure();

    /** 移入收藏：收藏后从购物车删除 */
    void moveToFavorite(String mpIds);

    void UpdateGift(String promotionId, String mpIds);

    void getProperty(String mpId);
}
