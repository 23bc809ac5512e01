/*
 * Receives end-of-broadcast stats and per-platform share results, keyed by the same shareTarget
 * codes the presenter uses.
 */
package com.garlavio.p2p.live.Endoflivevido;

import com.garlavio.p2p.base.BaseView;

/**
 * 直播结束页。
 */
public interface EndVidoView extends BaseView {
    void videoClosedeatial(VideoCloseBean videoCloseBean);

    void success(int shareTarget);

    void shareErrorBack(String platformName, int shareTarget);
}
