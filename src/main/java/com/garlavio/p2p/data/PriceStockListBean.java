/*
 * Holds a price-and-stock response: the inherited request fields plus a data object whose plist
 * carries one CurrentPrice per item, with prices as strings and stock figures as numbers.
 */
package com.garlavio.p2p.data;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

public class PriceStockListBean extends BaseRequestBean {

    public Data data;

    public static class Data {

        public List<CurrentPrice> plist;


    }

    public static class CurrentPrice {

        public String marketPrice;
        public String availablePrice;
        public String price;
        public String mpId;
        public String preferentialPrice;

        public long stockNum; // 库存
        public int lackOfStock;
        public int isSeckill; //秒杀
        public String promotionPrice;
    }



}
