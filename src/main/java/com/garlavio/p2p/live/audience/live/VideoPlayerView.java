/*
 * Callbacks the presenter uses to push results into the player screen: room detail, chat login
 * credentials, follow state, fan photos, products, prices, cart and share outcomes, and the end or
 * exit of the live. The inherited showLoading and hideLoading bracket the add-to-cart request.
 */
package com.garlavio.p2p.live.audience.live;

import com.garlavio.p2p.base.BaseView;
import com.garlavio.p2p.data.PriceStockListBean;
import com.garlavio.p2p.live.Endoflivevido.RecommdProdutBean;

import java.util.List;

public interface VideoPlayerView extends BaseView {

    void setVideoDetail(VideoDetailBean.DataEntity dataEntity);

    void loginChatroom(String easemobUsername, String easemobPassword, String roomId, String userId);

    void followChangeUI();

    /**
     * Receives isFollow from the follow-status reply unchanged.
     */
    void setFollow(int follow);

    void finishActivity();

    void shareComplete();

    /**
     * Receives the shareTarget code stored by the presenter.
     */
    void shareErrorBack(int sharTarget);

    void setFansPhotos(List<FansBean.Data> data);

    void endLive(String message);

    void listprdutInfotoanchor(RecommdProdutBean recommdProdutBean);


    void addShopCarCode(String goodsName);


    void getCurrentPrice(PriceStockListBean priceStockListBean);
}
