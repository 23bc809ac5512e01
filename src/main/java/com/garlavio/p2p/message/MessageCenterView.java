package com.garlavio.p2p.message;

import com.garlavio.p2p.base.BaseView;

import java.util.List;

public interface MessageCenterView extends BaseView {

    void initMessageTypes(List<MessageTypeBean.MessageType> types);

    void showToast(String msg);
}
