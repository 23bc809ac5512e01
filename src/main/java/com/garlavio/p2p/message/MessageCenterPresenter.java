package com.garlavio.p2p.message;

public interface MessageCenterPresenter {

    void getMessageTypes();
}
