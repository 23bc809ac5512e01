/*
 * Response shape for the product detail query, whose data list carries the product as its first
 * entry, with prices, pictures, brand, stock, sales, HTML description and the presell and coupon
 * flags.
 */
package com.garlavio.p2p.productdetail.productdetail.bean;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 商品详情：data 为数组，第一项为该商品
 */
public class ProductInfoBean extends BaseRequestBean {

    public List<Data> data;

    public static class Data {
        public String mpId;
        public String name;
        public String subTitle;
        /**
         * price is the base price, promotionPrice replaces it when above 0, and marketPrice is the
         * old price shown when there is no promotion; see ProductFragment.showPrice.
         */
        public double price;
        public double marketPrice;
        public double promotionPrice;
        public String picUrl;
        public List<String> pics;
        public String brandId;
        public String brandName;
        public String brandImgUrl;
        public String brandPageUrl;
        public String categoryId;
        public long stock;
        public long mpSalesVolume;
        /** 图文详情（HTML） */
        public String description;
        /** 1 为预售商品：只能立即购买 */
        public int isPresell;
        /** 1 为电子券类商品：不能加入购物车 */
        public int isCoupon;
    }
}
