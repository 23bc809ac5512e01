/*
 * Callbacks for the product picker: receive the live room's recommended products, or learn that
 * the update succeeded.
 */
package com.garlavio.p2p.live.anchor.select;

import com.garlavio.p2p.live.Endoflivevido.RecommdProdutBean;

/**
 * 选择推荐商品页。
 */
public interface SelectProductView {
    void recommendProduct(RecommdProdutBean response);

    void updateSuccess();
}
