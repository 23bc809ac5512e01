/*
 * Maps the subordinate shop commission list, one row per subordinate distributor. Each row has the
 * distributor's level, name, mobile number, commission and order count. distributorId also appears
 * in SubShopCommissionDetailBean, which summarises a single distributor.
 */
package com.garlavio.ds.des_app.bean;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 下属商家佣金列表：每个下属分销商一行
 */
public class SubShopCommissionBean extends BaseRequestBean {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public List<SubCommissionList> subCommissionList;

        public List<SubCommissionList> getSubCommissionList() {
            return subCommissionList;
        }
    }

    public static class SubCommissionList {
        public String distributorId;
        /** 1 一级店，2 二级店 */
        public int level;
        public String distributorName;
        public String distributorMobile;
        /**
         * commission and orderCount are both text, not numbers, so any arithmetic on them needs
         * parsing first.
         */
        public String commission;
        public String orderCount;

        public String getDistributorId() {
            return distributorId;
        }

        public int getLevel() {
            return level;
        }

        public String getDistributorName() {
            return distributorName;
        }

        public String getDistributorMobile() {
            return distributorMobile;
        }

        public String getCommission() {
            return commission;
        }

        public String getOrderCount() {
            return orderCount;
        }
    }
}
