/*
 * Response body for coupon lists, read both by the per-status coupon page and by the checkout
 * coupon picker.
 */
package com.garlavio.p2p.check.coupon;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 优惠券列表（我的优惠券按状态；结算页可选的优惠券）。
 */
public class CouponBean extends BaseRequestBean {

    /**
     * May be null; both screens check it before reading the list.
     */
    public DataBean data;

    public static class DataBean {
        /**
         * A null list here is turned into an empty one by CouponAdapter.setDatas.
         */
        public List<CanUseCouponListBean> canUseCouponList;
        /** 结算页当前选中的券，没有为 null */
        public String selectedCouponId;

        public static class CanUseCouponListBean {
            public String couponId;
            public String couponName;
            /** 面额 */
            public double couponValue;
            /** 满多少可用 */
            public double useLimit;
            public String startTime;
            public String endTime;
            public String couponDesc;
            /** 0 未使用，1 已使用，2 已过期 */
            public int status;
            /** 1 可用，0 不可用（已用、过期或结算时不满足条件） */
            public int isAvailable;
        }
    }
}
