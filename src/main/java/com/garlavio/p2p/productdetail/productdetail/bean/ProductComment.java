/*
 * Response shape for a product's comment query: a header with the number of raters, the positive
 * rate and a total, plus one page of comments, each with author, text, rating and time string.
 */
package com.garlavio.p2p.productdetail.productdetail.bean;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 商品评价：评价人数、好评率（百分数）和评价列表
 */
public class ProductComment extends BaseRequestBean {

    public Data data;

    public static class Data {
        public String ratingUserCount;
        /**
         * Boxed, so an absent value stays null; both comment views show null as 0.
         */
        public Integer positiveRate;
        public int totalCount;
        public List<MpcList> mpcList;

        public static class MpcList {
            public String userName;
            public String content;
            /** 1-5 星 */
            public int rate;
            public String createTimeStr;
        }
    }
}
