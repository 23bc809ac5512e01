/*
 * Three requests for the fan board: this live's ranking, the total ranking, which needs no vlId,
 * and the user's summed points for the anchor.
 */
package com.garlavio.p2p.live.audience.live.fans2.thisVideolive;

/**
 * 粉丝榜：本场榜、总榜，以及当前用户给该主播的总贡献。
 */
public interface VideoliveFragmentPresenter {
    void getRanking(String anchorUserId, String vlId, String pageSize);

    void getTotalRanking(String anchorUserId, String pageSize);

    void getUserSumPoint(String anchorUserId);
}
