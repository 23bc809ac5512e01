/*
 * Callbacks the page implements on top of BaseView: profile data, follow status, the login
 * redirect, and setAnchorTag.
 */
package com.garlavio.p2p.live.audience.userPage;

import com.garlavio.p2p.base.BaseView;

/**
 * 他人的直播主页。
 */
public interface UserPageView extends BaseView {
    void userInfo(UserPageBean userPageBean);

    /**
     * status "1" 为已关注，其他为未关注。
     */
    void followSomeone(String status);

    void toLogin();

    void setAnchorTag();
}
