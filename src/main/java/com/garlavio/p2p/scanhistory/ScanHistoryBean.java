/*
 * Response for the scan history list: the base request fields plus a data block with a total count
 * and the records, each holding an id, the scanned content and the scan time. A missing block or
 * list is read as no records.
 */
package com.garlavio.p2p.scanhistory;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 扫码记录，最近的在前
 */
public class ScanHistoryBean extends BaseRequestBean {

    public Data data;

    public static class Data {
        public int totalCount;
        public List<ScanRecord> listObj;
    }

    public static class ScanRecord {
        public String id;
        /** 扫出的内容（链接或文字） */
        public String content;
        /** 毫秒 */
        public long scanTime;
    }
}
