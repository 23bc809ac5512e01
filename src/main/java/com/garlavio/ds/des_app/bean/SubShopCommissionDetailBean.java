/*
 * Maps the commission summary for one subordinate distributor. It has the same identity fields as
 * a row of SubShopCommissionBean, plus the order amount. Values are read through getData and the
 * getters of the data object.
 */
package com.garlavio.ds.des_app.bean;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * 一个下属分销商的佣金汇总
 */
public class SubShopCommissionDetailBean extends BaseRequestBean {

    public SubShopCommissionDetailData data;

    public SubShopCommissionDetailData getData() {
        return data;
    }

    /**
     * Declared as an inner class without static, unlike the Data classes in the other beans, so
     * each instance is tied to an enclosing SubShopCommissionDetailBean.
     */
    public class SubShopCommissionDetailData {
        public String distributorId;
        /**
         * level uses the same codes as SubShopCommissionBean.SubCommissionList.level.
         */
        public int level;
        public String distributorName;
        public String distributorMobile;
        public String orderAmount;
        public String orderCount;
        public String commission;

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

        public String getOrderAmount() {
            return orderAmount;
        }

        public String getOrderCount() {
            return orderCount;
        }

        public String getCommission() {
            return commission;
        }
    }
}
