/*
 * Two requests: save the chosen mpIds, passed as one string, for live vlId, and load that live's
 * current recommendations.
 */
package com.garlavio.p2p.live.anchor.select;

/**
 * 更新直播间的推荐商品，取直播间已有的推荐商品。
 */
public interface SelectProdutcPresenter {
    void upDateSelectProduct(String mpIds, String vlId);

    void selectproduttoanchor(String vlId);
}
