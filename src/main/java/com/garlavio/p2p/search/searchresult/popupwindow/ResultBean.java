/*
 * Holds one search response: a page of products, the brands, filterable attributes and sort
 * options that the filter and sort controls are built from, and the fields for recommendations
 * when the search finds nothing.
 */
package com.garlavio.p2p.search.searchresult.popupwindow;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.LinkedList;
import java.util.List;

/**
 * 搜索结果：商品、品牌、可筛选的属性、排序方式；无结果时的推荐商品与推荐词
 */
public class ResultBean extends BaseRequestBean {

    public Data data;

    public static class Data {
        /** 商品总数（不是页数） */
        public int totalCount;
        public List<ProductBean> productList;
        public List<Brand> brand;
        public List<AttributeResult> attributeResult;
        public List<SortBy> sortByList;
        public List<ProductBean> zeroRecommendResult;
        public String zeroRecommendWord;
        public List<String> maybeInterestedKeywords;
    }

    public static class ProductBean {
        public String mpId;
        public String name;
        public String picUrl;
        public double price;
        /**
         * A value above 0 makes the adapter show this as the current price, with price struck
         * through.
         */
        public double promotionPrice;
        public double marketPrice;
        public long mpSalesVolume;
        public long stockNum;
        public List<String> promotionIconUrls;
        public List<PromotionInfo> promotionInfo;
    }

    public static class PromotionInfo {
        public List<Promotion> promotions;
    }

    public static class Promotion {
        public int promotionType;
        public String iconUrl;
    }

    public static class Brand {
        public String id;
        public String name;
        public String logo;
    }

    public static class SortBy {
        public String sortTypeCode;
        public String sortTypeDesc;
    }

    public static class AttributeResult {
        public String id;
        public String name;
        /**
         * The filter popup flips isChecked on these values in place, so this list also carries the
         * user's current selection.
         */
        public LinkedList<AttributeValue> attributeValues;
    }

    public static class AttributeValue {
        public String id;
        public String value;
        public boolean isChecked;
    }
}
