/*
 * Serializable so tab lists can travel in a Bundle to LogisticsActivity.
 */
package com.garlavio.p2p.check.orderlist;

import java.io.Serializable;

/**
 * 订单列表的一个页签（按订单状态），物流页也用它表示一个包裹。
 */
public class OrderTabBean implements Serializable {
    public int orderStatus;
    public String orderStatusName;
    public String orderCode;
    public String packageCode;
}
