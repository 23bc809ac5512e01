/*
 * Reply to the quit-live request. The presenter reads only the code this bean inherits, and
 * finishes the screen when that code parses to zero. The success, desc and status fields and the
 * data record go unread there.
 */
package com.garlavio.p2p.live.audience.live;

import com.garlavio.p2p.base.BaseRequestBean;

public class QuitVideoliveBean extends BaseRequestBean {

    public Data data;
    public boolean success;
    public String desc;
    public int status;

    public static class Data {

        public long id;
        public long vlId;
        public String fanUserId;
        public long watchTime;
        public int inOut;
        public Object anchorUserId;
        public long companyId;
        public Object status;
        public Object point;
        public long createTime;
        public long updateTime;
    }
}
