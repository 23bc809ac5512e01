/*
 * Requests an article's detail, its share call, and the share image address.
 */
package com.garlavio.ds.des_app.myhomepager.marketing.articleinfo;

public interface ArticleInfoPressenter {
    void getArticleDetail(String articleID);

    void shareInfo(String id);

    void getsharePromoteImg();
}
