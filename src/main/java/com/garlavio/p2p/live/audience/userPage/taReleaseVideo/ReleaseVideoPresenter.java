/*
 * A single paged request; the caller keeps the page number and passes it on each call.
 */
package com.garlavio.p2p.live.audience.userPage.taReleaseVideo;

/**
 * 某主播发布过的直播，分页。
 */
public interface ReleaseVideoPresenter {
    void getReleaseVideoList(String anchorUserId, int pageNo);
}
