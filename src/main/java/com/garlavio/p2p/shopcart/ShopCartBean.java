/*
 * Cart list reply holding valid products with check state, count, stock and an optional gift
 * promotion, the products no longer valid, and totals for the checked items. ShopCartPresenterImpl
 * turns it into list rows.
 */
package com.garlavio.p2p.shopcart;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 购物车：有效商品（勾选、数量、赠品促销）、失效商品、勾选合计
 */
public class ShopCartBean extends BaseRequestBean {

    /**
     * Read only when the reply code is "0". A null value leaves the shown list unchanged.
     */
    public Data data;

    public static class Data {
        public List<Product> products;
        public List<Product> failureProducts;
        /**
         * Shown together with checkedNum as the total for the checked items.
         */
        public double totalPrice;
        public int totalNum;
        public int checkedNum;
        /** 1 为全部勾选 */
        public int isSelectAll;
    }

    public static class Product {
        public String mpId;
        public String name;
        public String picUrl;
        /** 系列商品的规格值，没有为空 */
        public String spec;
        public double price;
        /**
         * Count in the cart. The adapter's minus button refuses to go below 1.
         */
        public int num;
        /** 1 为勾选 */
        public int checked;
        public long stock;
        /** 赠品促销，没有则为 null */
        public Promotion promotion;
        /** 促销可选的赠品，其中 checked 的为已选 */
        public GiftProductList gifts;
    }

    public static class Promotion {
        public String promotionId;
        public String promotionName;
        /** 最多可选几件赠品 */
        public int canSelectedNum;

        public String getPromotionId() {
            return promotionId;
        }
    }

    public static class GiftProductList {
        public List<GiftProduct> giftProducts;
    }

    public static class GiftProduct {
        public String mpId;
        public String name;
        public String picUrl;
        /**
         * Checked gifts are listed by name in the product row.
         */
        public boolean checked;
    }
}
