/*
 * Response model for current product pricing, where data.plist holds one CurrentPrice per item,
 * keyed by mpId.
 */
package com.garlavio.p2p.search.searchresult;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

public class CurrentProductCostBean extends BaseRequestBean {
    public Data data;

    public static class Data {
        public List<CurrentPrice> plist;
    }

    /**
     * Prices are doubles and the stock count is a long, while lackOfStock and isSeckill are
     * int-coded flags.
     */
    public static class CurrentPrice {
        public double marketPrice;
        public double price;
        public double promotionPrice;
        public String mpId;
        public long stockNum;
        public int lackOfStock;
        public int isSeckill;
    }
}
