/*
 * Response model for one page of feedback entries. data.total is the count across all pages, and
 * data.listObj holds the entries of the requested page. Unlike the detail model, createTime and
 * replayTime here are Strings.
 */
package com.garlavio.ds.des_app.myhomepager.feedback;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

public class FeedBackListBean extends BaseRequestBean{
    public Data data;
    public static class Data{
        /**
         * The list screen compares its row count against this number to decide whether to request
         * another page.
         */
        public int total;
        public List<FeedBackBean> listObj;
    }
    public static class FeedBackBean{
        public String areaId;
        public String companyId;
        public String content;
        public String createId;
        public String createName;
        public String createTime;
        public String id;
        public String paltfromId;
        public String provinceId;
        public String referenceId;
        public String referenceType;
        public String replayContent;
        public String replayTime;
        public String sessionId;
        public String status;
        public String systemId;
        public String updateId;
        public String updateTime;
    }
}
