/*
 * Holds the parsed order-list response: data carries totalCount and one page of orders, each with
 * status codes, amount, product thumbnails and package codes. OrderRecycleViewNewAdapter renders
 * each item and builds logistics tabs from packageList.
 */
package com.garlavio.p2p.check.orderlist;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 订单列表（我的订单、店铺订单、订单搜索、可售后订单）。
 */
public class OrderListBean extends BaseRequestBean {

    /**
     * Payload of the response; code and message come from BaseRequestBean, and the presenter
     * passes this bean to the view only when code equals "0".
     */
    public DataBean data;

    public static class DataBean {
        public int totalCount;
        public List<OrderListItemBean> orderList;

        public static class OrderListItemBean {
            public String orderCode;
            public String userId;
            /** 1 待付款，2 待发货，3 待收货，4 已签收待评价，8 已完成，10 已取消 */
            public int orderStatus;
            public String orderStatusName;
            /** 1 未评价，2 已评价 */
            public int commentStatus;
            public int totalCount;
            public double amount;
            public String orderCreateTimeStr;
            public List<ProductBean> productList;
            public List<PackageBean> packageList;

            public static class ProductBean {
                public String mpId;
                public String name;
                public String picUrl;
            }

            public static class PackageBean {
                public String packageCode;
            }
        }
    }
}
