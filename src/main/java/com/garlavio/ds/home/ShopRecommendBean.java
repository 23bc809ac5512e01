/*
 * Paged recommendation response: Data holds total, pageSize, currentPage and a ProductBean list,
 * and each ProductBean nests promotionInfoes entries, which nest promotions entries.
 */
package com.garlavio.ds.home;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 *  店铺推荐bean
 */
public class ShopRecommendBean extends BaseRequestBean {


    public Data data;

    public static class Data {
        public int total;
        public int pageSize;
        public int currentPage;
        public List<ProductBean> data;
    }

    public static class ProductBean {

        public String productId;
        /**
         * The prices RecommendAdapter formats are strings passed to UiUtils.getMoney, while the
         * presale amounts are doubles.
         */
        public String price;
        public long deliveryTime;
        public String type;
        public double presellDownPrice;
        public double balancePayment;
        public String lackOfStock;
        /**
         * RecommendAdapter shows the presale block only when this equals 1.
         */
        public int isPresell;
        public double presellOffsetPrice;
        public String categoryId;
        public int presellBookedNum;
        public double presellTotalPrice;
        public String categoryTreeNodeId;
        public String merchantSeriesId;
        public String stockNum;
        public String promotionIconUrl;
        public String tax;
        public long presellFinalEndTime;
        public String code;
        public String brandName;
        public String mpsId;
        public String showType;
        public String promotionId;
        public String merchantId;
        public String mpId;
        public String picUrl;
        public String merchantName;
        public long mpSalesVolume;
        public String promotionType;
        public String freightAttribute;
        public String brandIds;
        public String promotionPrice;
        public String name;
        public long presellFinalStartTime;
        public String subTitle;
        public String merchantType;
        /**
         * Source of the first icons RecommendAdapter puts into promotionIconList.
         */
        public List<String> promotionIconUrls;

        /**
         * Filled by RecommendAdapter on every bind from promotionIconUrls and then the promotions
         * of the first promotionInfo entry, replacing any earlier list.
         */
        public List<String> promotionIconList;

        public List<String> tagList;
        /**
         * Only the first entry is read by RecommendAdapter.
         */
        public List<promotionInfoes> promotionInfo;

    }

    public static class promotionInfoes {
        public String mpId;
        public String iconUrl;
        public String iconText;

        public List<promotions> promotions;

    }

    public static class promotions {
        public String description;
        public String id;
        public String promotionId;
        public int promotionType;
        /**
         * Each iconUrl from the first promotionInfo entry's promotions is appended to
         * promotionIconList, null or not.
         */
        public String iconUrl;
        public String url;
    }

}
