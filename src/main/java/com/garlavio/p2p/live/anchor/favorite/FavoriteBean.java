/*
 * Models the favorite-products response. The product list sits two levels down, at data.data, and
 * each Product carries display fields plus managementState and stockNum. Every field is public and
 * has a plain getter.
 */
package com.garlavio.p2p.live.anchor.favorite;

import java.util.List;

/**
 * 我收藏的商品：data.data 为商品列表。managementState 为 0 表示商品已失效。
 */
public class FavoriteBean {

    /**
     * This code is a String, unlike the int code in UpLoadBean, so success checks must compare
     * strings, not numbers.
     */
    public String code;
    public String message;
    public Data data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * No default is set, so the field stays null when the response has no list, and getData()
         * returns that null unchanged.
         */
        public List<Product> data;

        public List<Product> getData() {
            return data;
        }
    }

    public static class Product {
        public String mpId;
        public String picUrl;
        public double price;
        public String name;
        public String chineseName;
        public int managementState;
        public int stockNum;

        public String getMpId() {
            return mpId;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public double getPrice() {
            return price;
        }

        public String getName() {
            return name;
        }

        public String getChineseName() {
            return chineseName;
        }

        public int getManagementState() {
            return managementState;
        }

        public int getStockNum() {
            return stockNum;
        }
    }
}
