package com.garlavio.p2p.message.sysmessagelist;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 某类消息的一页，最新的在前
 */
public class SysMessageBean extends BaseRequestBean {

    public Data data;

    public static class Data {
        public int totalCount;
        public List<Message> listObj;
    }

    public static class Message {
        public String id;
        public String title;
        public String content;
        /** 毫秒 */
        public long createTime;
        /** 1 已读，0 未读 */
        public int isRead;
        /** 点开后去的地址，可为空 */
        public String linkUrl;
    }
}
