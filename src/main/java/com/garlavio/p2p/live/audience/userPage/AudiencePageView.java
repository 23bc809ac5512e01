/*
 * Callbacks for the own page: show profile data, send the user to log in, or set the anchor tag.
 */
package com.garlavio.p2p.live.audience.userPage;

import com.garlavio.p2p.base.BaseView;

/**
 * 我的直播主页。
 */
public interface AudiencePageView extends BaseView {
    void userInfo(UserPageBean userPageBean);

    void toLogin();

    void setAnchorTag();
}
