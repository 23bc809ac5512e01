/*
 * Detail reply of one article. data holds the title, the HTML content, the category name and the
 * update time. The editor receives it through loadArticleInfo only when data is non-null.
 */
package com.garlavio.ds.des_app.myhomepager.marketing.articleinfo;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * 一篇文章的详情；content 为 HTML（文字与 &lt;img&gt; 以 &lt;br&gt; 分隔）。
 */
public class ArticleInfoBean extends BaseRequestBean {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        public String title;
        public String content;
        public String categoryName;
        /**
         * Kept as a raw number, with no formatting here.
         */
        public long updateTime;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public long getUpdateTime() {
            return updateTime;
        }
    }
}
