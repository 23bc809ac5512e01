/*
 * Callback the submit presenter uses to report that a feedback submission succeeded.
 */
package com.garlavio.ds.des_app.myhomepager.feedback;

import com.garlavio.p2p.base.BaseView;

public interface FeedBackView extends BaseView{

    void onSucceed();
}
