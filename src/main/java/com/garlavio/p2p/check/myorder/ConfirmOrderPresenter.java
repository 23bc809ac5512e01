package com.garlavio.p2p.check.myorder;

/**
 * 结算：按购物车里勾选的商品算价，提交订单。
 */
public interface ConfirmOrderPresenter {

    void confirmOrder(boolean usePoint);

    void submitOrder(boolean usePoint, String remark);
}
