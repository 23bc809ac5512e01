/*
 * Maps the own-sales commission inside one reconciliation statement: summary figures for a
 * distributor plus the orders behind them. The order rows reuse
 * SelfSaleCommissionOrderListBean.OrderList, so a change to that class also changes how this
 * response is read.
 */
package com.garlavio.ds.des_app.bean;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 对账单里的佣金明细：汇总与订单列表
 */
public class ReconSelfSaleCommissionBean extends BaseRequestBean {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public String distributorId;
        public String orderAmount;
        public String commission;
        /**
         * orderCount is text, not a number, like the amounts beside it.
         */
        public String orderCount;
        public List<SelfSaleCommissionOrderListBean.OrderList> orderList;

        public String getDistributorId() {
            return distributorId;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public String getCommission() {
            return commission;
        }

        public String getOrderCount() {
            return orderCount;
        }

        public List<SelfSaleCommissionOrderListBean.OrderList> getOrderList() {
            return orderList;
        }
    }
}
