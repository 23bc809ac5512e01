/*
 * Callbacks on top of BaseView, each receiving one parsed bean from the ranking requests.
 */
package com.garlavio.p2p.live.audience.userPage.fans;

import com.garlavio.p2p.base.BaseView;

/**
 * 粉丝排行页。
 */
public interface FansRankingView extends BaseView {
    void setFansRankingData(FansRankingBean bean);

    void sumUserPoint(SumUserPointBean bean);
}
