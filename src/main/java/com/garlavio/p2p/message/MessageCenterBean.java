package com.garlavio.p2p.message;

import com.garlavio.p2p.base.BaseRequestBean;

/**
 * 消息汇总：未读消息数。
 */
public class MessageCenterBean extends BaseRequestBean {

    public Data data;

    public static class Data {
        public int unReadMsgCount;

        public int getUnReadMsgCount() {
            return unReadMsgCount;
        }
    }
}
