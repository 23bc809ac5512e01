/*
 * Actions the order-detail screen asks for: load one order, cancel it, or confirm receipt.
 */
package com.garlavio.p2p.check.orderoinfo;

/**
 * 订单详情：取订单，取消订单，确认收货。
 */
public interface OrderInfoPresenter {

    void setOrderinfoUrl(String url);

    void getOrderInfo(String orderCode);

    void cancelOrder(String orderCode);

    void confirmReceive(String orderCode);
}
