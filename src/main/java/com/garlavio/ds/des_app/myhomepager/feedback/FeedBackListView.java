/*
 * Callback through which the list presenter delivers each fetched page to the screen.
 */
package com.garlavio.ds.des_app.myhomepager.feedback;

import com.garlavio.p2p.base.BaseView;

public interface FeedBackListView extends BaseView{

    void initList(FeedBackListBean bean);
}
