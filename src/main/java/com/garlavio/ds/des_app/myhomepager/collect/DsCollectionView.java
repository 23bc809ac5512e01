/*
 * Callbacks that deliver liked-product pages and collected-article pages, and that ask the current
 * list to reload.
 */
package com.garlavio.ds.des_app.myhomepager.collect;

import com.garlavio.p2p.base.BaseView;
import com.garlavio.p2p.shoucang.MyShouCangListBean;

public interface DsCollectionView extends BaseView{

    void likeproct(MyShouCangListBean response);
    void actileList(CollectionArticleListBean response);
    void refsh();
}
