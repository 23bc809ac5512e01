/*
 * One-method contract that starts loading the live-stream list.
 */
package com.garlavio.p2p.live;

/**
 * 取直播列表。
 */
public interface FragmentPresenter {
    void getReMen();
}
