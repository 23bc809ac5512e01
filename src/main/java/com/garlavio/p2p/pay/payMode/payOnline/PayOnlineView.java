/*
 * Receives the channel list and the payment result, plus the loading state from BaseView.
 */
package com.garlavio.p2p.pay.payMode.payOnline;

import com.garlavio.p2p.base.BaseView;

public interface PayOnlineView extends BaseView {

    void payTypeList(PayTypeListBean payTypeListBean);

    void payResult(PayResultBean payResultBean);
}
