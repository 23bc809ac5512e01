/*
 * Describes the product search response that HomeFragmentImpl.getRank hands to the view. data
 * holds one page of products, brand results and the total product count, and two nested types
 * describe a brand and a ranked product with its own picture address.
 */
package com.garlavio.ds.home;

import com.garlavio.p2p.base.BaseRequestBean;
import com.garlavio.p2p.base.LoveBean;

import java.util.List;

/**
 * 首页的商品搜索结果：一页商品、品牌信息和商品总数
 */
public class ResultBean extends BaseRequestBean {

    public Data data;

    public static class Data {
        /**
         * The list holds LoveBean.ProductBean, not the ProductBean declared below, so picUrl is
         * not part of the elements' declared type.
         */
        public List<LoveBean.ProductBean> productList;
        public List<BrandResult> brandResult;
        /** 商品总数（不是页数） */
        public int totalCount;
    }

    public static class BrandResult {
        public String name;
        public String logo;

        public String getName() {
            return name;
        }

        public String getLogo() {
            return logo;
        }
    }

    /**
     * 排行榜里的一件商品
     */
    public static class ProductBean extends LoveBean.ProductBean {
        /**
         * This field exists only on the subclass; code that sees a plain LoveBean.ProductBean
         * cannot read it.
         */
        public String picUrl;
    }
}
