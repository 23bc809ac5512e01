package com.garlavio.p2p.message;

import com.garlavio.p2p.base.BaseRequestBean;

import java.util.List;

/**
 * 消息中心：每类消息的未读数和最新一条
 */
public class MessageTypeBean extends BaseRequestBean {

    public List<MessageType> data;

    public static class MessageType {
        /** 消息类型，打开该类消息列表时传回 */
        public String type;
        public String typeName;
        public int unReadCount;
        public String lastTitle;
        /** 毫秒，没有消息时为 0 */
        public long lastTime;
    }
}
