/*
 * Actions the player screen asks of its presenter. Each is a fire-and-forget request whose result
 * comes back, if at all, through VideoPlayerView.
 */
package com.garlavio.p2p.live.audience.live;

public interface VideoPlayerPresenter {

    /**
     *直播详情
     */
    void liveVideoDetail(String roomId);

    void enterVideoLive(String roomId);

    void enterChatroom(String roomId, boolean forceInit);

    void quitVideolive(String vlId);

    void addFollow(String anchorUserId);

    void getFollowStatus(String anchorUserId);

    /**
     * The implementation sends the first argument as vlId and keeps shareTarget for the later
     * share callbacks.
     */
    void share(String anchorName,int shareTarget);

    void videoLiveRef(String roomId);

    /**
     * The implementation sends the second argument as vlId.
     */
    void getFansPhotos(String anchorUserId, String roomId);

    public void selectproduttoanchor(String vlId);

    void addcar(String mpId, String chatRoomId, String vlId, String goodsName);

    void getPriceStock(String mpIds);

}
