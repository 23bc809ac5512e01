/*
 * Pages follow and fan lists by anchor user id, and toggles following for a list row given by its
 * position.
 */
package com.garlavio.p2p.live.Concernedpeople;

/**
 * 关注列表、粉丝列表的加载，以及列表中某一行的关注/取消关注。
 */
public interface AnchorAttentionPresenter {
    void proplelist(String anchorUserId, int pageNo);

    void fansinfo(String anchorUserId, int pageNo);

    void chooseFollow(int postion);

    void choosefansinfo(int postion);
}
