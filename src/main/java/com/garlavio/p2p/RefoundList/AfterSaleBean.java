/*
 * Reply for an after-sale list. data holds a total and the records, and each record carries its
 * returned products. Most fields are private behind getters, but type and productPayPrice are
 * public and read directly. AfterSalesProductVOs is reused by AfterSaleDetailBean and drawn row by
 * row in RefoundInfoActivity.
 */
package com.garlavio.p2p.RefoundList;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 售后单列表（我的售后、店铺售后）。
 */
public class AfterSaleBean extends BaseRequestBean {

    private Data data;

    /**
     * Returns the field as parsed, so it can be null.
     */
    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Kept separately from the record list that follows.
         */
        private int total;
        private List<OrderRefundVOs> orderRefundVOs;

        public int getTotal() {
            return total;
        }

        public List<OrderRefundVOs> getOrderRefundVOs() {
            return orderRefundVOs;
        }
    }

    /**
     * Which of the two status fields applies depends on type.
     */
    public static class OrderRefundVOs {
        /** 1 退款，2 退货，4 换货 */
        public int type;
        private String id;
        private String orderCode;
        private long applyTime;
        /** 退货 / 换货：1 等待审核 2 审核通过 3 审核不通过 4 待收件 5 验货通过 6 验货不通过 8 已完成 9 已撤销 */
        private int returnStatus;
        /** 退款：1 待审核 2 待退款 3 已退款 4 审核不通过 */
        private int cancelStatus;
        /**
         * A list record carries only the actual amount; the detail reply adds the applied amount
         * as well.
         */
        private double actualReturnAmount;
        private int productAmount;
        private List<AfterSalesProductVOs> afterSalesProductVOs;

        public String getId() {
            return id;
        }

        public String getOrderCode() {
            return orderCode;
        }

        public long getApplyTime() {
            return applyTime;
        }

        public int getReturnStatus() {
            return returnStatus;
        }

        public int getCancelStatus() {
            return cancelStatus;
        }

        public double getActualReturnAmount() {
            return actualReturnAmount;
        }

        public int getProductAmount() {
            return productAmount;
        }

        public List<AfterSalesProductVOs> getAfterSalesProductVOs() {
            return afterSalesProductVOs;
        }
    }

    public static class AfterSalesProductVOs {
        private String productPicPath;
        private String chineseName;
        private int returnProductItemNum;
        /**
         * Public with no getter; RefoundInfoActivity reads it directly to show each product's
         * price.
         */
        public double productPayPrice;

        public String getProductPicPath() {
            return productPicPath;
        }

        public String getChineseName() {
            return chineseName;
        }

        public int getReturnProductItemNum() {
            return returnProductItemNum;
        }
    }
}
