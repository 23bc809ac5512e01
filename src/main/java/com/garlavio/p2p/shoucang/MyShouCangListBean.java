/*
 * Response bean for one page of saved items: the inherited request fields plus a Data block
 * holding totalCount and a list of ShouCangData entries. Each entry carries a record id, an mpId,
 * a name, a picture URL and a price.
 */
package com.garlavio.p2p.shoucang;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 收藏的商品（一页）
 */
public class MyShouCangListBean extends BaseRequestBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private int totalCount;
        /**
         * Left null unless something sets it, because no default list is created here.
         */
        private List<ShouCangData> data;

        public int getTotalCount() {
            return totalCount;
        }

        public List<ShouCangData> getData() {
            return data;
        }

        public static class ShouCangData {
            /** 收藏记录 id */
            public String id;
            public String mpId;
            public String name;
            public String picUrl;
            public double price;

            public String getId() {
                return id;
            }

            public String getMpId() {
                return mpId;
            }
        }
    }
}
