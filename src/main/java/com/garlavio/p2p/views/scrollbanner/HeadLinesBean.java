package com.garlavio.p2p.views.scrollbanner;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * Response of the headline list: one page of articles plus the link of their category.
 */
public class HeadLinesBean extends BaseRequestBean {

    public Data data;

    public static class Data {
        public PageResult pageResult;
        /**
         * Page opened by the "more" entry of the ticker.
         */
        public String categoryLink;
    }

    public static class PageResult {
        public List<CmsPageArticleVO> listObj;
    }

    public static class CmsPageArticleVO {
        public String articleLink;
        /**
         * Title shown by ScrollBanner.
         */
        public String displayTitle;
    }
}
