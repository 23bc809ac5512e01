/*
 * Reuses the whole fan board and overrides only loadRanking, requesting the total ranking without
 * a vlId.
 */
package com.garlavio.p2p.live.audience.live.fans2.totalRanking;

import com.garlavio.p2p.live.audience.live.fans2.thisVideolive.VideoliveFragment;

/**
 * 总粉丝榜：与本场榜相同，只是排名不限于本场直播。
 */
public class TotalRankingFragment extends VideoliveFragment {

    @Override
    protected void loadRanking() {
        presenter.getTotalRanking(anchorUserId, PAGE_SIZE);
    }
}
