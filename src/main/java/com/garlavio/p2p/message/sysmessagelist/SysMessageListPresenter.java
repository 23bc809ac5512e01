/*
 * Contract for paging one message type and marking that whole type as read.
 */
package com.garlavio.p2p.message.sysmessagelist;

public interface SysMessageListPresenter {

    void getMessages(String type, int pageNo);

    /** 把这一类消息都标为已读 */
    void readAll(String type);
}
