/*
 * Callbacks that deliver results to the start-live screen: a created live, an uploaded image or an
 * upload failure, the previous live, and its recommended products.
 */
package com.garlavio.p2p.live.anchor.cover;

import com.garlavio.p2p.base.BaseView;
import com.garlavio.p2p.live.Endoflivevido.RecommdProdutBean;
import com.garlavio.p2p.live.audience.live.VideoDetailBean;

/**
 * 开播页：创建直播、上传封面、上一场直播的复用和它的推荐商品。
 */
public interface CoverView extends BaseView {
    void createSuccess(CreatedLiveBean data);

    void uploadSuccess(UpLoadBean data);

    void upLoadError();

    void showLast(VideoDetailBean data);

    void recommendProduct(RecommdProdutBean data);
}
