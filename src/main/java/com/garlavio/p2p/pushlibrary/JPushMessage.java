package com.garlavio.p2p.pushlibrary;

/**
 * 推送到达后在 EventBus 上的通知，msgFlag 表示消息种类。
 */
public class JPushMessage {
    public int msgFlag;
}
