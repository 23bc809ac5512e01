/*
 * Presenter calls for loading product or article pages by number and deleting by id.
 */
package com.garlavio.ds.des_app.myhomepager.collect;

public interface DsCollectionPressenter {
    void favorticArticleList(int pageNo);
    void del(String id,int type);
    void selectlikeprodut(int pageNo);
}
