/*
 * Response model for a single feedback entry. The detail screen reads only content, createTime,
 * replayContent and replayTime from data. The two times are numeric longs that are passed to
 * DateTimeUtils.formatDateTime, while updateTime here is a String.
 */
package com.garlavio.ds.des_app.myhomepager.feedback;

import com.garlavio.p2p.base.BaseRequestBean;

public class FeedBackDetailBean extends BaseRequestBean{
    /**
     * Null when the reply carries no entry; initData checks for this before reading any field.
     */
    public Data data;
    public static class Data{
        public String areaId;
        public String clientVersionno;
        public String companyId;
        public String content;
        public String contentTitle;
        public long createTime;
        public String createTimeDb;
        public String createUserid;
        public String createUserip;
        public String createUsermac;
        public String createUsername;
        public String id;
        public String isAvailable;
        public String paltfromId;
        public String provinceId;
        public String referenceId;
        public String referenceType;
        public String replayContent;
        public String replayContentTitle;
        public long replayTime;
        public String serverIp;
        public String sessionId;
        public String status;
        public String systemId;
        public  String updateTime;
        public String updateTimeDb;
        public String updateUserid;
        public String updateUserip;
        public String updateUsermac;
        public String updateUsername;
        public  String versionNo;
    }
}
