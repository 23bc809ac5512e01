/*
 * The contract between the confirm order screen and its pricing logic. The setters store choices
 * that both later requests carry.
 */
package com.garlavio.p2p.check.myorder;

/**
 * 结算：按购物车里勾选的商品（立即购买时按该商品与数量）算价，提交订单。
 */
public interface ConfirmOrderPresenter {

    /** 立即购买：只结算这件商品与数量，购物车不动 */
    void setBuyNow(String mpId, String num);

    /** 本单的收货地址（不设时用默认地址） */
    void setAddressId(String addressId);

    void confirmOrder(boolean usePoint);

    void submitOrder(boolean usePoint, String remark);
}
