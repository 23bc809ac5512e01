/*
 * Page contract for showing and hiding loading; the default request tag is the implementing
 * class's full name.
 */
package com.garlavio.p2p.base;

public interface BaseView {
    void showLoading();

    void hideLoading();

    /** 这个页面发出的请求所用的标签 */
    default String getNetTAG() {
        return getClass().getName();
    }
}
