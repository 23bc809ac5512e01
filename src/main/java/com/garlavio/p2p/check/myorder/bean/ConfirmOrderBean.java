/*
 * Response model for the checkout page, filled from the server's JSON. It is built around the data
 * field: receiver address, merchant groups that each hold products, coupon, gift-card and points
 * info, and the money totals. OrderClassOneAdapter and OrderClassTwoAdapter read MerchantBean and
 * ProductBean to draw the product list.
 */
package com.garlavio.p2p.check.myorder.bean;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 结算页：收货地址、按商家分组的商品、可用优惠券 / 礼品卡 / 积分和金额合计。
 */
public class ConfirmOrderBean extends BaseRequestBean {

    /**
     * The payload. The response code and message come from BaseRequestBean.
     */
    public DataBean data;

    public static class DataBean {
        public ReceiverBean receiver;
        /**
         * One entry per merchant. OrderClassOneAdapter renders each entry as a row with a nested
         * product list.
         */
        public List<MerchantBean> merchantList;
        public AllCouponBean allCoupon;
        public GiftCardBean giftCard;
        public PointsBean points;
        public double productAmount;
        public double taxAmount;
        public double deliveryFee;
        public double couponDiscount;
        public double giftCardDiscount;
        public double pointsDiscount;
        public double brokerageDiscount;
        /** 应付金额 */
        public double amount;
        public int totalNum;
    }

    public static class ReceiverBean {
        public String receiverId;
        public String receiverName;
        public String receiverMobile;
        public String detailAddress;
        public int isDefault;
    }

    public static class MerchantBean {
        public String merchantName;
        public int totalNum;
        /**
         * The merchant subtotal, shown as "小计" on the merchant row.
         */
        public double amount;
        /**
         * Passed as-is to OrderClassTwoAdapter.setData, which treats null as empty.
         */
        public List<ProductBean> productList;
    }

    public static class ProductBean {
        public String mpId;
        public String name;
        public String picUrl;
        public double price;
        public int num;
        /**
         * OrderClassTwoAdapter checks for exactly 1 to mark a gift; any other value is a normal
         * product.
         */
        public int isGift;
    }

    public static class AllCouponBean {
        public int availableQuantity;
        public String couponId;
        public String couponName;
    }

    public static class GiftCardBean {
        public int availableQuantity;
        public double balance;
        public int selectedQuantity;
    }

    public static class PointsBean {
        public int available;
        public int used;
    }
}
