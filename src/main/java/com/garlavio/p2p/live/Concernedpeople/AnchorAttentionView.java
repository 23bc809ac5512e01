/*
 * Receives loaded follow or fan pages as followlist and starts or stops the refresh indicator.
 */
package com.garlavio.p2p.live.Concernedpeople;

import com.garlavio.p2p.base.BaseView;

/**
 * 关注/粉丝列表页。
 */
public interface AnchorAttentionView extends BaseView {
    void proplelist(followlist bean);

    void fansinfo(followlist bean);

    void Refresh();

    void StopRefresh();
}
