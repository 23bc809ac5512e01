/*
 * Response wrapper for the top-products list that ReportTop10Adapter displays. Every field of a
 * product record, numbers included, is a String, so values are shown exactly as received. mpid is
 * forwarded to the product detail screen.
 */
package com.garlavio.ds.des_app.myhomepager.report_forms;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

public class TopShopBean extends BaseRequestBean {
    private List<TopShopData> data;

    public List<TopShopData> getData() {
        return data;
    }

    public void setData(List<TopShopData> data) {
        this.data = data;
    }

    /**
     * Inner (non-static) class holding one product row, so each instance belongs to an enclosing
     * TopShopBean.
     */
    public class TopShopData {
        private String price;//价格
        private String monthPv;//流量
        private String monthSale;//销量
        /**
         * Passed to GlideUtil.display as the row's image source.
         */
        private String picUrl_115x115;//图片地址115*115
        /**
         * Sent under Constants.SP_ID when the row is tapped.
         */
        private String mpid;//商品id
        private String stock;//库存
        private String productName;//商品名字

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getMonthPv() {
            return monthPv;
        }

        public void setMonthPv(String monthPv) {
            this.monthPv = monthPv;
        }

        public String getMonthSale() {
            return monthSale;
        }

        public void setMonthSale(String monthSale) {
            this.monthSale = monthSale;
        }

        public String getMpid() {
            return mpid;
        }

        public void setMpid(String mpid) {
            this.mpid = mpid;
        }

        public String getStock() {
            return stock;
        }

        public void setStock(String stock) {
            this.stock = stock;
        }

        public void setPicUrl_115x115(String picUrl_115x115) {
            this.picUrl_115x115 = picUrl_115x115;
        }

        public String getPicUrl_115x115() {
            return picUrl_115x115;
        }

        public void setProductName(String productName) {
            this.productName = productName;
        }

        public String getProductName() {
            return productName;
        }
    }
}
