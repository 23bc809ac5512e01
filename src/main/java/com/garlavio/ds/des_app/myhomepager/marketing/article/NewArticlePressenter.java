/*
 * Operations the article editor asks of its presenter: create, load and update an article, and
 * upload a photo.
 */
package com.garlavio.ds.des_app.myhomepager.marketing.article;

public interface NewArticlePressenter  {
    void  createArticle(String title,String content,int type);
    void getArticleDetail(String articleID);
    void  updateArticleDetail(String articleID,String title,String content,int type);
    void  uploadingPhotps(String filePath);
}
