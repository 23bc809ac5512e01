/*
 * Callback through which the detail presenter hands the fetched entry to the screen.
 */
package com.garlavio.ds.des_app.myhomepager.feedback;

import com.garlavio.p2p.base.BaseView;

public interface FeedBackDetailView extends BaseView{

    void initData(FeedBackDetailBean bean);
}
