/*
 * Holds the list of products for the recommend grid; ProductFragment fills one RecommendData per
 * search result and then splits the list into pages of six. It has getters and setters only, with
 * no logic or checks.
 */
package com.garlavio.p2p.productdetail.productdetail.bean;

import com.garlavio.p2p.PromotionInfo;

import java.util.List;

/**
 * “猜你喜欢”的商品
 */
public class RecommendAdapterBean {

    private List<RecommendData> datas;

    public List<RecommendData> getDatas() {
        return datas;
    }

    public void setDatas(List<RecommendData> datas) {
        this.datas = datas;
    }

    /**
     * One recommended product as the grid shows it: a name, an image, a price, and an mpId that
     * opens that product's detail page when tapped.
     */
    public static class RecommendData {
        private String produtImgUrl;
        private String produtName;
        /**
         * Filled by narrowing a long sales volume to int in ProductFragment.getRecommed.
         */
        private int produtSales;
        private String mpId;
        /**
         * Shown instead of produtPrice when above 0; at 0 the grid shows produtPrice.
         */
        private double promotionPrice;
        private double produtPrice;
        private List<PromotionInfo> promotionInfo;

        public String getProdutImgUrl() {
            return produtImgUrl;
        }

        public void setProdutImgUrl(String produtImgUrl) {
            this.produtImgUrl = produtImgUrl;
        }

        public String getProdutName() {
            return produtName;
        }

        public void setProdutName(String produtName) {
            this.produtName = produtName;
        }

        public int getProdutSales() {
            return produtSales;
        }

        public void setProdutSales(int produtSales) {
            this.produtSales = produtSales;
        }

        public String getMpId() {
            return mpId;
        }

        public void setMpId(String mpId) {
            this.mpId = mpId;
        }

        public double getPromotionPrice() {
            return promotionPrice;
        }

        public void setPromotionPrice(double promotionPrice) {
            this.promotionPrice = promotionPrice;
        }

        public double getProdutPrice() {
            return produtPrice;
        }

        public void setProdutPrice(double produtPrice) {
            this.produtPrice = produtPrice;
        }

        public List<PromotionInfo> getPromotionInfo() {
            return promotionInfo;
        }

        public void setPromotionInfo(List<PromotionInfo> promotionInfo) {
            this.promotionInfo = promotionInfo;
        }
    }
}
