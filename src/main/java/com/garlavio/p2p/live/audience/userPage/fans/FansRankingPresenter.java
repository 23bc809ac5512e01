/*
 * Two requests, each keyed by an anchor id string.
 */
package com.garlavio.p2p.live.audience.userPage.fans;

/**
 * 某主播的粉丝排行和当前用户对他的贡献。
 */
public interface FansRankingPresenter {
    void getFansRankingData(String anchorId);

    void getUserSumPoint(String anchorUserId);
}
