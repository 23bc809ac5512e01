/*
 * Reply for a single after-sale record; code and message come from BaseRequestBean.
 * RefoundInfoActivity.getData reads the public Data fields directly. The product list reuses
 * AfterSaleBean's product type.
 */
package com.garlavio.p2p.RefoundInfo;

import com.garlavio.p2p.RefoundList.AfterSaleBean;
import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 一张售后单的详情。
 */
public class AfterSaleDetailBean extends BaseRequestBean {

    public Data data;

    public static class Data {
        public String id;
        /**
         * RefoundInfoActivity shows 1 as refund, 2 as return, and any other value as exchange.
         */
        public int type;
        public String orderCode;
        public String applyTimeStr;
        public int returnStatus;
        public int cancelStatus;
        public String statusName;
        public String reason;
        public double applyReturnAmount;
        /**
         * Shown in place of applyReturnAmount only when above zero.
         */
        public double actualReturnAmount;
        public int productAmount;
        public String courierCompany;
        public String courierNumber;
        public List<AfterSaleBean.AfterSalesProductVOs> afterSalesProductVOs;
    }
}
