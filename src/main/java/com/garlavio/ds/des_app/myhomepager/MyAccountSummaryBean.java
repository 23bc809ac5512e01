/*
 * Response bean for the account summary on the personal page. It wraps one Data object that holds
 * the point balance, the usable coupon count, the income as a string and the gift-card count, each
 * exposed by a plain getter and setter. The int fields stay 0 and the references stay null until
 * they are set.
 */
package com.garlavio.ds.des_app.myhomepager;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * 点点模块有赞 --> 我的有赞 --> 我的账户内属性的字段
 */

public class MyAccountSummaryBean extends BaseRequestBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Data is an inner, non-static class, so any instance is tied to an enclosing
     * MyAccountSummaryBean.
     */
    public class Data {
        //  积分
        private int pointBalance;
        //  优惠券
        private int usableCouponNum;
        //  收益
        private String myIncome;
        //  礼品卡数量
        private int myGiftcardNum;

        public void setPointBalance(int pointBalance) {
            this.pointBalance = pointBalance;
        }

        public int getPointBalance() {
            return pointBalance;
        }

        public void setUsableCouponNum(int usableCouponNum) {
            this.usableCouponNum = usableCouponNum;
        }

        public int getUsableCouponNum() {
            return usableCouponNum;
        }

        public void setMyIncome(String myIncome) {
            this.myIncome = myIncome;
        }

        public String getMyIncome() {

            return myIncome;
        }

        public int getMyGiftcardNum() {
            return myGiftcardNum;
        }

        public void setMyGiftcardNum(int myGiftcardNum) {
            this.myGiftcardNum = myGiftcardNum;
        }
    }
}
