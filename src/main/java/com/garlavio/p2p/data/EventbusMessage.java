package com.garlavio.p2p.data;

/**
 * EventBus 上的页面通知，flag 表示通知的种类。
 */
public class EventbusMessage {
    public int flag;
}
