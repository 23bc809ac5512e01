/*
 * Maps one page of favourited articles. data.totalCount is the overall number, and data.data holds
 * the rows of this page. Each row has its favourite id, article id, title, picture address and
 * creation time as text.
 */
package com.garlavio.ds.des_app.myhomepager.collect;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 收藏的文章列表（一页）；totalCount 为收藏文章总数。
 */
public class CollectionArticleListBean extends BaseRequestBean {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public int totalCount;
        public List<Datas> data;

        public int getTotalCount() {
            return totalCount;
        }

        public List<Datas> getData() {
            return data;
        }
    }

    public static class Datas {
        /** 收藏记录 id，删除收藏时使用 */
        public String id;
        /**
         * articleId identifies the article itself, whereas id identifies the favourite record.
         */
        public String articleId;
        public String title;
        public String picUrl;
        public String createTimeStr;

        public String getId() {
            return id;
        }

        public String getArticleId() {
            return articleId;
        }

        public String getTitle() {
            return title;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public String getCreateTimeStr() {
            return createTimeStr;
        }
    }
}
