/*
 * Two calls, getTaVideo and getUserInfo, start loading the own page's videos and profile.
 */
package com.garlavio.p2p.live.audience.userPage;

/**
 * 我的直播主页。
 */
public interface AudiencePagePresenter {
    void getTaVideo();

    void getUserInfo();
}
