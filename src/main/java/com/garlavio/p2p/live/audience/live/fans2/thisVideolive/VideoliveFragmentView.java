/*
 * Callbacks for the fan board: the ranking rows, and the user's summed points shown in the first
 * row.
 */
package com.garlavio.p2p.live.audience.live.fans2.thisVideolive;

import com.garlavio.p2p.live.audience.userPage.fans.SumUserPointBean;

import java.util.List;

/**
 * 粉丝榜页。
 */
public interface VideoliveFragmentView {
    void setRanking(List<VideoliveBean.Data> data);

    void setSumPoint(SumUserPointBean bean);
}
