/*
 * Response wrapper holding a list of sub-shop records, one per row in SubShopAdapter. Each record
 * carries a distributor id and code, an integer level, and three FlowBean.Flow groups (views,
 * sales, shares), each split into today, yesterday, week and month values.
 */
package com.garlavio.ds.des_app.myhomepager.report_forms;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

public class SubShopInfoBean extends BaseRequestBean {
    private List<SubShopInfoData> data;

    public List<SubShopInfoData> getData() {
        return data;
    }

    public void setData(List<SubShopInfoData> data) {
        this.data = data;
    }

    /**
     * Inner (non-static) class, so every instance belongs to an enclosing SubShopInfoBean. An
     * unset level reads as 0.
     */
    public class SubShopInfoData {
        /**
         * Shown as-is in the shop id column of the row.
         */
        private String distributorId;
        /**
         * Not read by SubShopAdapter.
         */
        private String distributorCode;
        private int level;//等级
        private FlowBean.Flow pv;//浏览量
        private FlowBean.Flow sale;//销售量
        private FlowBean.Flow share;//分享量

        public String getDistributorId() {
            return distributorId;
        }

        public void setDistributorId(String distributorId) {
            this.distributorId = distributorId;
        }

        public FlowBean.Flow getPv() {
            return pv;
        }

        public void setPv(FlowBean.Flow pv) {
            this.pv = pv;
        }

        public FlowBean.Flow getSale() {
            return sale;
        }

        public void setSale(FlowBean.Flow sale) {
            this.sale = sale;
        }

        public FlowBean.Flow getShare() {
            return share;
        }

        public void setShare(FlowBean.Flow share) {
            this.share = share;
        }

        public void setDistributorCode(String distributorCode) {
            this.distributorCode = distributorCode;
        }

        public String getDistributorCode() {
            return distributorCode;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public int getLevel() {
            return level;
        }
    }
}
