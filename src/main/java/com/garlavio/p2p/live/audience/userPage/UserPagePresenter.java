/*
 * Presenter contract for the user page; every call except getTaVideo takes a user id string.
 */
package com.garlavio.p2p.live.audience.userPage;

/**
 * 他人的直播主页：资料、关注、取消关注。
 */
public interface UserPagePresenter {
    void getTaVideo();

    void getUserInfo(String userId);

    void followSomeone(String anchorUserId);

    void isnofollowSomeone(String anchorUserId);
}
