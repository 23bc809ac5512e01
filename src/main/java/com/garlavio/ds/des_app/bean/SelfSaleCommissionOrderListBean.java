/*
 * Maps the list of orders behind a commission figure. Each row is either an order or a return
 * slip, with its code, creation time as display text, amount, commission and the distributor it
 * was placed under.
 */
package com.garlavio.ds.des_app.bean;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 佣金对应的订单列表
 */
public class SelfSaleCommissionOrderListBean extends BaseRequestBean {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public List<OrderList> orderList;

        public List<OrderList> getOrderList() {
            return orderList;
        }
    }

    /**
     * ReconSelfSaleCommissionBean also uses this class for its orderList, so renaming a field here
     * changes how both responses are read.
     */
    public static class OrderList {
        /** 1 订单，2 退货单 */
        public int orderType;
        public String orderCode;
        /**
         * The creation time arrives already formatted as text, so it needs no date parsing before
         * it is shown.
         */
        public String orderCreateTimeStr;
        public String orderAmount;
        public String orderCommission;
        /** 下单所在的分销商 */
        public String distributorId;

        public int getOrderType() {
            return orderType;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public String getOrderCreateTimeStr() {
            return orderCreateTimeStr;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public String getOrderCommission() {
            return orderCommission;
        }

        public String getDistributorId() {
            return distributorId;
        }
    }
}
