/*
 * Presenter contract for creating a live, uploading its cover, and loading the last live's data.
 */
package com.garlavio.p2p.live.anchor.cover;

public interface CoverPresenter {

    void createLive(String title, String coverResource, String mpIds, int createSource, String province);

    void upLoadingPicture(String filePath);

    void getLastLive();

    void getRecommendProdut(String videoLiveId);
}
