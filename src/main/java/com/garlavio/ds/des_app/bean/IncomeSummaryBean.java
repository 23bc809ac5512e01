/*
 * Maps the seller's income summary. totalIncome arrives as a number, while every other amount is
 * kept as the text the server sends, so those amounts can be shown as they are. The commission
 * fields split earnings three ways: settled, paid but awaiting settlement, and predicted for
 * unpaid orders. Each split is given separately for the seller's own referrals and for subordinate
 * shops.
 */
package com.garlavio.ds.des_app.bean;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * 收益汇总（/api/seller/income/incomeSummary.do），金额为两位小数的文本，总收益为数值
 */
public class IncomeSummaryBean extends BaseRequestBean {

    public IncomeSummaryData data;

    public IncomeSummaryData getData() {
        return data;
    }

    public static class IncomeSummaryData {
        /** 总收益 */
        public double totalIncome;
        /** 已结算个人推荐佣金 */
        public String settledSelfCommission;
        /** 已结算下属商家佣金 */
        public String settledSubCommission;
        /** 已付款、待结算的个人推荐佣金 */
        public String paidPredictSelfCommission;
        /** 已付款、待结算的下属商家佣金 */
        public String paidPredictSubCommission;
        /** 未付款订单的预计个人推荐佣金 */
        public String notPaidPredictSelfCommission;
        /** 未付款订单的预计下属商家佣金 */
        public String notPaidPredictSubCommission;
        /** 广告奖励 */
        public String advertiseRewardCommission;
        /** 团队奖励 */
        public String subRewardCommission;
        /** 可提现金额 */
        public String withdrawAmount;

        public double getTotalIncome() {
            return totalIncome;
        }

        public String getSettledSelfCommission() {
            return settledSelfCommission;
        }

        public String getSettledSubCommission() {
            return settledSubCommission;
        }

        public String getPaidPredictSelfCommission() {
            return paidPredictSelfCommission;
        }

        public String getPaidPredictSubCommission() {
            return paidPredictSubCommission;
        }

        public String getNotPaidPredictSelfCommission() {
            return notPaidPredictSelfCommission;
        }

        public String getNotPaidPredictSubCommission() {
            return notPaidPredictSubCommission;
        }

        public String getSubRewardCommission() {
            return subRewardCommission;
        }

        public String getWithdrawAmount() {
            return withdrawAmount;
        }
    }
}
