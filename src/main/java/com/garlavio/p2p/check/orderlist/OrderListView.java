/*
 * Callbacks for the order list: a loaded page, a failed load, a finished order action.
 */
package com.garlavio.p2p.check.orderlist;

import com.garlavio.p2p.base.BaseView;

/**
 * 订单列表页：列表结果和订单操作结果。
 */
public interface OrderListView extends BaseView {

    void orderList(OrderListBean orderListBean, int pageNo);

    void loadFailed();

    /** 取消、确认收货等操作成功后刷新 */
    void operateSuccess(String message);
}
