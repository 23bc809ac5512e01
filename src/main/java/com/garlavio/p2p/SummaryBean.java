/*
 * Reply carrying four order counts. HomePagePressenterImpl gives the view data for code "0", or
 * null otherwise. Each count can be read as a public field or through its getter.
 */
package com.garlavio.p2p;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * “我的”页订单角标：待付款、待发货、待评价、售后中的订单数
 */
public class SummaryBean extends BaseRequestBean {

    public Data data;

    public static class Data {
        public int unPay;
        public int unDelivery;
        public int unEvaluate;
        public int isAfter;

        public int getUnPay() {
            return unPay;
        }

        public int getUnDelivery() {
            return unDelivery;
        }

        public int getUnEvaluate() {
            return unEvaluate;
        }

        public int getIsAfter() {
            return isAfter;
        }
    }
}
