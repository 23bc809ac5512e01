/*
 * Callbacks through which the presenter hands the screen article data and the share image URL.
 */
package com.garlavio.ds.des_app.myhomepager.marketing.articleinfo;

import com.garlavio.p2p.base.BaseView;

public interface ArticleInfoView extends BaseView {
    void getArticleInfoBean(ArticleInfoBean.Data data);

    void initImgUrl(String sharePromoteImgUrl);
}
