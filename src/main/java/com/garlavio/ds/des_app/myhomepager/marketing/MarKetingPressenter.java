/*
 * Declares the two requests the marketing screen makes: loading article pages and cancelling
 * publication.
 */
package com.garlavio.ds.des_app.myhomepager.marketing;

public interface MarKetingPressenter {

    void getArticleList(String name, int status, int pageIndex);

    void canclePublish(String id);
}
