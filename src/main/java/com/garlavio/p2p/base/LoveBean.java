/*
 * Holds a product-list reply: the common code and message, a list of ProductBean entries, and
 * totalCount, a separate number that nothing here checks against the list size.
 */
package com.garlavio.p2p.base;

import java.util.List;

/**
 * 商品列表（猜你喜欢、热卖、推荐）。
 */
public class LoveBean extends BaseRequestBean {

    public List<ProductBean> data;
    public int totalCount;

    public static class ProductBean {
        public String mpId;
        public String name;
        /**
         * Prices stay as the text of the reply and are not parsed here, unlike the presell
         * amounts, which are doubles.
         */
        public String price;
        public String promotionPrice;
        public String marketPrice;
        public String url400x400;
        public long mpSalesVolume;
        public List<String> promotionIconUrls;
        public List<String> promotionIconList;
        public List<PromotionInfo> promotionInfo;
        /**
         * An int flag; nothing in this class defines which values mean presale or reads the
         * presell amounts.
         */
        public int isPresell;
        public double presellTotalPrice;
        public double presellDownPrice;
        public double presellOffsetPrice;

        public String getMpId() {
            return mpId;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public String getPromotionPrice() {
            return promotionPrice;
        }
    }

    public static class PromotionInfo {
        public List<Promotion> promotions;
    }

    public static class Promotion {
        public String iconUrl;
    }
}
