/*
 * Holds one page of the article list as parsed from a reply. data wraps listObj, and each ListObj
 * carries an article's id, texts, image addresses, status flags and two timestamps. Every getter
 * returns its field unchanged, so the public fields and the getters always agree.
 */
package com.garlavio.ds.des_app.myhomepager.marketing;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 文章列表（一页）。
 */
public class MarketingListBean extends BaseRequestBean {

    public Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * getListObj returns this field as is and never substitutes an empty list.
         */
        public List<ListObj> listObj;

        public List<ListObj> getListObj() {
            return listObj;
        }
    }

    /**
     * One article row. status and isTop are plain ints compared against the codes noted on them.
     */
    public static class ListObj {
        public String id;
        public String title;
        public String categoryName;
        public String synopsis;
        /** 作者头像 */
        public String createHeadPicUrl;
        public String sharePic;
        /** 0 草稿，2 已发布 */
        public int status;
        /** 1 置顶 */
        public int isTop;
        /**
         * Both timestamps are kept as raw numbers, and formatting is left to whoever displays
         * them.
         */
        public long createTime;
        public long updateTime;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getSynopsis() {
            return synopsis;
        }

        public String getCreateHeadPicUrl() {
            return createHeadPicUrl;
        }

        public String getSharePic() {
            return sharePic;
        }

        public int getStatus() {
            return status;
        }

        public int getIsTop() {
            return isTop;
        }

        public long getCreateTime() {
            return createTime;
        }

        public long getUpdateTime() {
            return updateTime;
        }
    }
}
