/*
 * Holds a response with a page of articles: data carries the total count, the page count and a
 * list of CmsPageArticleVO entries, on top of the fields inherited from BaseRequestBean.
 */
package com.garlavio.ds.home;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

public class HeadLinesBean extends BaseRequestBean {

    public Data data;

    /**
     * total and totalPage are counts; listObj holds the entries for one page.
     */
    public static class Data {
        public int  total;
        public List<CmsPageArticleVO>    listObj;
        public int  totalPage;
    }
    /**
     * All of an article's fields are public strings and longs, with no logic.
     */
    public static class CmsPageArticleVO {
        public String articleContent;
        public long cmsArticleId;
        public long companyId;
        public String createTime;
        public String images;
        public String articleLink;
        public String description;
        public String categoryCode;
        public long id;
        public String displayTitle;
        public String categoryType;
        public String categoryName;
    }
}
