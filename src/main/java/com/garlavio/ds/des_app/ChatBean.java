/*
 * Bean extending BaseRequestBean whose data field holds chat code, setting and site IDs, and user
 * ID and name.
 */
package com.garlavio.ds.des_app;

import com.garlavio.p2p.base.BaseRequestBean;

public class ChatBean extends BaseRequestBean{
    public Data data;

    public static class Data {
        public String code;
        public String settingId;
        public String siteId;
        public String uId;
        public String uName;
    }
}
