/*
 * Maps the seller's own-sales commission summary, read through data. It holds two text amounts:
 * the order total and the commission.
 */
package com.garlavio.ds.des_app.bean;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * 自销佣金汇总：订单金额与佣金（已结算或预计）
 */
public class SelfSaleCommissionBean extends BaseRequestBean {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public String orderAmount;
        public String commission;

        public String getOrderAmount() {
            return orderAmount;
        }

        public String getCommission() {
            return commission;
        }
    }
}
