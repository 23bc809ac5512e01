/*
 * Response model for the seller product list requests, which the presenter receives as a
 * GoodsListBean. data holds one page of products and the total count. It also holds filter data:
 * brands, a category tree, attribute results and sort options. The adapter reads the ProductList
 * fields for each row and changes isRecommend in place after a recommend or cancel succeeds.
 */
package com.garlavio.ds.des_app.personalCenter.seller.goodsmanage;

import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.search.searchresult.popupwindow.ResultBean;

import java.util.List;

public class GoodsListBean extends BaseRequestBean {

    public Data data;

    public static class Data {
        public List<ProductList> productList;

        /**
         * Sent as a string. The presenter converts it with Integer.parseInt, so "37" becomes 37
         * and a non-numeric value throws.
         */
        public String totalCount;

        public static class ProductList {
            //搜索列表图片url
            public String picUrl;
            public String code;
            public String name;
            /**
             * Both prices are strings that the adapter appends after the currency sign without
             * formatting. An empty promotionPrice makes price the main line.
             */
            public String price;
            public String promotionPrice;
            public String productId;

            public String brandId;

            public String brandName;
            public String companyId;
            public String merchantId;
            public String merchantName;
            public String merchantType;
            public String mpId;
            public String standard;
            public String subTitle;
            public String stockNum;
            public String saleIconUrl;

            public int type;
            public int saleType;

            /**
             * Two flags whose names differ only in case. The adapter code here reads and writes
             * isRecommend as 0 or 1, and isrecommend has its own setter.
             */
            public int isrecommend;
            public int isRecommend;
            public int volume4sale;

            public double rake;


            public void setProductId(String productId) {
                this.productId = productId;
            }

            public void setMpId(String mpId) {
                this.mpId = mpId;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setVolume4sale(int volume4sale) {
                this.volume4sale = volume4sale;
            }

            public void setPicUrl(String picUrl) {
                this.picUrl = picUrl;
            }

            public void setRake(double rake) {
                this.rake = rake;
            }

            public void setIsRecommend(int IsRecommend) {
                this.isRecommend = IsRecommend;
            }

            public void setIsrecommend(int isrecommend) {
                this.isrecommend = isrecommend;
            }
        }


        public List<Brands> brandResult;

        public List<CategoryTreeResult> navCategoryTreeResult;

        public List<ResultBean.AttributeResult> attributeResult;

        public int sortBy;

        public List<SortByList> sortByList;

        /**
         * A second list of ProductList items, kept apart from productList.
         */
        public List<ProductList> data;

        public static class Brands {
            public String id;
            public String name;
        }

        /**
         * Two-level category tree: each node has an id, a name, a count and one level of children.
         */
        public static class CategoryTreeResult {
            public String id;
            public String name;
            public int count;
            public List<Children> children;

            public static class Children {
                public String id;
                public String name;
                public int count;
            }

        }

        public static class SortByList {
            public String sortTypeCode;
            public String sortTypeDesc;

        }
    }
}
