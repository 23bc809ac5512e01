/*
 * Declares the callbacks a presenter uses to hand a screen article data, an upload result and a
 * photo path.
 */
package com.garlavio.ds.des_app.myhomepager.marketing.article;

import com.garlavio.ds.des_app.myhomepager.marketing.articleinfo.ArticleInfoBean;
import com.garlavio.p2p.base.BaseView;

public interface NewArticleView extends BaseView {
    void loadArticleInfo(ArticleInfoBean.Data data);

    void uploadSucceed();

    void getPhotos(String path);
}
