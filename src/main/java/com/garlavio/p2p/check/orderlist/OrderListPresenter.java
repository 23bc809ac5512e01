/*
 * Order-list actions: set the list endpoint, page by status or keyword, and cancel or
 * confirm-receive one order.
 */
package com.garlavio.p2p.check.orderlist;

/**
 * 订单列表：按状态或关键字分页取订单，订单行上的操作。
 */
public interface OrderListPresenter {

    void setOrderListUrl(String url);

    void getOrderList(int orderStatus, int pageNo);

    void searchOrder(String keyword, int pageNo);

    void cancelOrder(String orderCode);

    void confirmReceive(String orderCode);
}
