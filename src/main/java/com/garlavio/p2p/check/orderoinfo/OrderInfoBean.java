/*
 * Holds the order-detail response. DataBean carries the order's status, amounts, receiver, refund
 * and presale parts. It also holds a tree of child orders, each split into packages that list
 * their products. The presenter hands DataBean to the view, and the three adapters each walk one
 * level of the tree.
 */
package com.garlavio.p2p.check.orderoinfo;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 订单详情。
 */
public class OrderInfoBean extends BaseRequestBean {

    /**
     * Null when the response carries no order; the presenter then skips initOrderInfo.
     */
    public DataBean data;

    public static class DataBean {
        public String orderCode;
        public String userId;
        /** 1 待付款，2 待发货，3 待收货，4 已签收待评价，8 已完成，10 已取消 */
        public int orderStatus;
        public String orderStatusName;
        public int commentStatus;
        public int orderType;
        public int orderBusinessType;
        /** 1 可申请售后 */
        public int canAfterSale;
        public long cancelTime;
        public String orderCreateTimeStr;
        public String remark;
        /**
         * Amounts are strings here, so any arithmetic on them needs parsing first.
         */
        public String productAmount;
        public String promotionAmount;
        public String taxAmount;
        public String orderDeliveryFeeAccounting;
        public String orderPaidByCoupon;
        public String orderPaidByCard;
        public String orderPaidByPoint;
        public String orderPaidByCommission;
        public String paymentAmount;
        public ReceiverBean receiver;
        public OrderRefundVO orderRefund;
        public PreSell presell;
        /**
         * May be null; each adapter's setData replaces a null list with an empty one, so a missing
         * level renders as no rows.
         */
        public List<ChildOrderListBean> childOrderList;

        public static class ReceiverBean {
            public String receiverName;
            public String receiverMobile;
            public String detailAddress;
        }

        public static class OrderRefundVO {
            public String refundAmount;
            public int refundStatus;
            public String refundStatusName;
        }

        public static class PreSell {
            public int status;
            public String downPrice;
            public String finalPayment;
        }

        public static class ChildOrderListBean {
            public String orderCode;
            public List<PackageListBean> packageList;

            public static class PackageListBean {
                public String packageCode;
                public List<ProductListBean> productList;

                public static class ProductListBean {
                    public String mpId;
                    public String name;
                    public String picUrl;
                    public String price;
                    public int num;
                    /**
                     * A value of 1 marks a gift, and ProductAdapter then prefixes the product
                     * name.
                     */
                    public int isGift;
                }
            }
        }
    }
}
