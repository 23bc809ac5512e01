package com.garlavio.p2p.base;

public interface BaseView {
    void showLoading();

    void hideLoading();
}
