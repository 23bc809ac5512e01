/*
 * Models the cart response as nested lists: data holds merchantList, each merchant holds
 * productGroups, and each group holds productList. failureProducts sits directly under data.
 * Reaching a usable product means walking merchant, then group, then product. Nothing is given a
 * default, so any list absent from the response stays null. code and message come from
 * BaseRequestBean.
 */
package com.garlavio.p2p.live.anchor.shopbean;

import java.util.List;

/**
 * 购物车商品：按商家、商品组分好的商品，和失效商品。
 */
public class ShopCartNewBean extends BaseRequestBean {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Failed products are not grouped by merchant; they form one flat list under data.
         */
        public List<ProductList> failureProducts;
        public List<MerchantList> merchantList;

        public List<ProductList> getFailureProducts() {
            return failureProducts;
        }

        public List<MerchantList> getMerchantList() {
            return merchantList;
        }
    }

    public static class MerchantList {
        public List<ProductGroups> productGroups;

        public List<ProductGroups> getProductGroups() {
            return productGroups;
        }
    }

    public static class ProductGroups {
        public List<ProductList> productList;

        public List<ProductList> getProductList() {
            return productList;
        }
    }

    /**
     * Each ProductList instance is one product row. Lists of it make up each group and the failure
     * list.
     */
    public static class ProductList {
        public double price;
        public String name;
        public String mpId;
        public int stockNum;
        public String picUrl;

        public double getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }

        public String getMpId() {
            return mpId;
        }

        public int getStockNum() {
            return stockNum;
        }

        public String getPicUrl() {
            return picUrl;
        }
    }
}
