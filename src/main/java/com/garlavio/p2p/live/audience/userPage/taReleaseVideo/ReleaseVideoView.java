/*
 * Callback through which the presenter delivers one fetched page of videos.
 */
package com.garlavio.p2p.live.audience.userPage.taReleaseVideo;

public interface ReleaseVideoView {
    void setReleaseVideoList(MyVideoListBean liveList);
}
