package com.garlavio.p2p.live.Endoflivevido;

/**
 * 直播结束页：关闭直播取统计，分享到各平台（shareTarget 1 朋友圈，2 微信，3 QQ，4 QQ空间，5 微博）。
 */
public interface EndVidoPresenter {
    void videoclose(String id);

    void share(String vlId, int shareTarget);
}
