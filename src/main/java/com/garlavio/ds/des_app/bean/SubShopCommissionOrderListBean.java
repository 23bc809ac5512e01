/*
 * Maps the orders through which one subordinate distributor earned commission, read through
 * data.subCommissionOrderList. Its row class has the same name, SubCommissionList, as the row of
 * SubShopCommissionBean but holds order fields, so refer to each through its outer class.
 */
package com.garlavio.ds.des_app.bean;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 一个下属分销商带来佣金的订单
 */
public class SubShopCommissionOrderListBean extends BaseRequestBean {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public List<SubCommissionList> subCommissionOrderList;

        public List<SubCommissionList> getSubCommissionOrderList() {
            return subCommissionOrderList;
        }
    }

    public static class SubCommissionList {
        /**
         * The time is display text, and the amount and commission are text too.
         */
        public String orderCreateTimeStr;
        public String orderCode;
        public String orderAmount;
        public String orderCommission;

        public String getOrderCreateTimeStr() {
            return orderCreateTimeStr;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public String getOrderAmount() {
            return orderAmount;
        }

        public String getOrderCommission() {
            return orderCommission;
        }
    }
}
