/*
 * Callbacks the presenter uses for a loaded page, a load error and a finished delete.
 */
package com.garlavio.ds.des_app.myhomepager.marketing;

import com.garlavio.p2p.base.BaseView;

import java.util.List;

public interface MarKetingView extends BaseView {


    void getArticleList(List<MarketingListBean.ListObj> data);

    void loadOnError();

    void delectSucceed();
}
