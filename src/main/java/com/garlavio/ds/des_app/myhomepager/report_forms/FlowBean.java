/*
 * Holds a parsed statistics response: a data block of eight metrics, each a Flow carrying
 * yesterday, today, week and month values. The fragment seeds its adapter with an empty instance
 * before any response arrives and later swaps in parsed ones. FlowData and Flow are inner,
 * non-static classes, so they can only be created through an existing FlowBean, as in
 * mFlowBean.new Flow().
 */
package com.garlavio.ds.des_app.myhomepager.report_forms;

import com.garlavio.p2p.base.BaseRequestBean;

public class FlowBean extends BaseRequestBean{
    private FlowData data;

    public FlowData getData() {
        return data;
    }

    public void setData(FlowData data) {
        this.data = data;
    }

    /**
     * Tied to an enclosing FlowBean instance, so outside code must write bean.new FlowData();
     * every metric stays null until set.
     */
    public class  FlowData{
        private Flow pv;
        private Flow sale;
        private Flow uv;
        private Flow share;
        private Flow vip;
        /**
         * The month values of noRewardSaleAmount and rewardSaleAmount fill the two totals that the
         * fragment shows for type 1.
         */
        private Flow noRewardSaleAmount;
        private Flow rewardSaleAmount;
        private Flow totalSaleAmount;

        public Flow getRewardSaleAmount() {
            return rewardSaleAmount;
        }

        public void setRewardSaleAmount(Flow rewardSaleAmount) {
            this.rewardSaleAmount = rewardSaleAmount;
        }

        public Flow getNoRewardSaleAmount() {
            return noRewardSaleAmount;
        }

        public void setNoRewardSaleAmount(Flow noRewardSaleAmount) {
            this.noRewardSaleAmount = noRewardSaleAmount;
        }

        public Flow getTotalSaleAmount() {
            return totalSaleAmount;
        }

        public void setTotalSaleAmount(Flow totalSaleAmount) {
            this.totalSaleAmount = totalSaleAmount;
        }

        public Flow getSale() {
            return sale;
        }

        public void setSale(Flow sale) {
            this.sale = sale;
        }

        public Flow getPv() {
            return pv;
        }

        public void setPv(Flow pv) {
            this.pv = pv;
        }

        public Flow getShare() {
            return share;
        }

        public void setShare(Flow share) {
            this.share = share;
        }

        public Flow getUv() {
            return uv;
        }

        public void setUv(Flow uv) {
            this.uv = uv;
        }

        public Flow getVip() {
            return vip;
        }

        public void setVip(Flow vip) {
            this.vip = vip;
        }
    }

    /**
     * Values are strings, so the fragment sets them straight on TextViews; a missing month stays
     * null, and the fragment then shows "0.00" instead.
     */
    public class  Flow{
        private String yesterday;
        private String today;
        private String week;
        private String month;

        public String getMonth() {
            return month;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public String getToday() {
            return today;
        }

        public void setToday(String today) {
            this.today = today;
        }

        public String getWeek() {
            return week;
        }

        public void setWeek(String week) {
            this.week = week;
        }

        public String getYesterday() {
            return yesterday;
        }

        public void setYesterday(String yesterday) {
            this.yesterday = yesterday;
        }
    }
}
