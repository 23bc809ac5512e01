/*
 * Maps one page of browsing history. data.totalPage gives the number of pages, and each group
 * lists products with their id, name, picture, price and shelf status.
 */
package com.garlavio.ds.des_app.myhomepager.collect;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 浏览足迹（一页），按日期分组：每组 name 为日期，values 为当天看过的商品。
 */
public class HistoryBean extends BaseRequestBean {

    public Data data;

    public static class Data {
        public int totalPage;
        public List<History> data;

        public int getTotalPage() {
            return totalPage;
        }

        public List<History> getData() {
            return data;
        }
    }

    public static class History {
        public String name;
        public List<FootStepVO> values;
    }

    public static class FootStepVO {
        /**
         * mpId values are what HistoryImpl.delete expects in its mpIds string.
         */
        public String mpId;
        public String name;
        public String picUrl;
        public String price;
        /** 0 为已下架 */
        public int shelvesStatus;
        /** 编辑时是否选中，仅在本地使用 */
        public boolean choose;
    }
}
